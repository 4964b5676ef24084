/*
 * News list with endless scrolling: onCreateView sets up the adapter, empty view and item clicks,
 * requests page 1, and a scroll listener asks for the page after the last loaded one whenever the
 * list cannot scroll further down. getNewsList allows one request at a time through the loading
 * flag and stops once noMore is set. Tapping an item opens the news URL for its id through
 * ACTION_VIEW.
 */
package com.dorridex.lock.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.find.entity.bean.NewsBean;
import com.dorridex.lock.mall.entity.response.BaseDataListResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发现：资讯列表，滑到底部加载下一页，直到某页为空
 */
public class FindFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder;

    private BaseQuickAdapter<NewsBean, BaseViewHolder> adapter;
    /**
     * Last page that returned items; 0 until a first page succeeds, so a failed first load is
     * asked for again as page 1 on the next scroll.
     */
    private int page = 0;
    private boolean loading;
    /**
     * Set when a page comes back empty or unsuccessful; nothing here resets it, so no further
     * pages are requested afterwards.
     */
    private boolean noMore;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new BaseQuickAdapter<NewsBean, BaseViewHolder>(R.layout.item_news, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, NewsBean item) {
                helper.setText(R.id.tv_title, item.getTitle());
            }
        };
        View emptyView = inflater.inflate(R.layout.layout_default_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_tib)).setText("暂无资讯");
        adapter.setEmptyView(emptyView);
        // Reads the id from the adapter's own data list at the clicked position, so it matches the
        // row shown.
        adapter.setOnItemClickListener((baseAdapter, v, position) -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(Constants.NEWS_URL + adapter.getData().get(position).getId()))));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到底部加载下一页
                if (!recyclerView.canScrollVertically(1)) {
                    // onScrolled keeps firing while the list sits at the bottom; the loading flag
                    // in getNewsList drops those repeats.
                    getNewsList(page + 1);
                }
            }
        });
        getNewsList(1);
        return view;
    }

    private void getNewsList(final int pageNo) {
        // For example, after pages 1 and 2 load page is 2, reaching the bottom asks for page 3,
        // and an empty page 3 sets noMore so page 4 is never requested.
        if (loading || noMore) {
            return;
        }
        loading = true;
        HttpUtils.getHttpApi().getInfoList(pageNo).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loading = false;
                BaseDataListResponse<NewsBean> listResponse = new BaseDataListResponse<>(NewsBean.class);
                listResponse.parse(response.body());
                // page only advances on a non-empty success; a parse failure or success 0 is
                // treated like the end of the list.
                if (listResponse.success == 1 && listResponse.dataSet != null && !listResponse.dataSet.isEmpty()) {
                    page = pageNo;
                    adapter.getData().addAll(listResponse.dataSet);
                    adapter.notifyDataSetChanged();
                } else {
                    noMore = true;
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only clears loading and shows the error, leaving page
                // unchanged, so the next scroll to the bottom requests the same page again.
                loading = false;
                Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
