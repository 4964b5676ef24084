/*
 * Shows the signed-in user's favourite goods as a list. initView builds the adapter and its empty
 * view, then starts the request. The request's callback either replaces the adapter's whole list
 * or shows the server's message. An answer with code 112 also logs the user out.
 */
package com.dorridex.lock.me.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.lock.R;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.RefreshDataUtils;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.mall.entity.beans.GoodDetailsBean;
import com.dorridex.lock.mall.entity.response.BaseDataListResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的收藏
 */
public class MyFavoriteActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in initContentView, so it is null until that has run.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private BaseQuickAdapter<GoodDetailsBean, BaseViewHolder> adapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_favorite);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("我的收藏");
        // The adapter starts with an empty list, so the empty view shows until the answer arrives.
        // convert fills one row. For example, a price of 12.5 is shown as "¥12.50".
        adapter = new BaseQuickAdapter<GoodDetailsBean, BaseViewHolder>(R.layout.item_favorite, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, GoodDetailsBean item) {
                helper.setText(R.id.tv_name, item.getGoods_name())
                        .setText(R.id.tv_price, String.format("¥%.2f", item.getPrice()));
                // dontAnimate makes Glide put the image in place without a fade.
                Glide.with(mContext).load(item.getHead_img()).dontAnimate().into((ImageView) helper.getView(R.id.iv_image));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The view is inflated without a parent because the adapter places it itself.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_default_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_tib)).setText("暂无收藏");
        adapter.setEmptyView(emptyView);

        // The request starts only after the adapter exists, because the callback writes into it.
        getCollectList();
    }

    @Override
    protected void initLogic() {

    }

    //收藏列表
    private void getCollectList() {
        HttpUtils.getHttpApi().getCollectList(MyApp.getUserToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                BaseDataListResponse<GoodDetailsBean> listResponse = new BaseDataListResponse<>(GoodDetailsBean.class);
                listResponse.parse(response.body());
                // Only success == 1 counts as success. The new data then replaces any earlier list
                // instead of being added to it.
                if (listResponse.success == 1) {
                    adapter.setNewData(listResponse.dataSet);
                } else {
                    // Code 112 logs the user out, and the server's message is still shown
                    // afterwards.
                    if (listResponse.code == 112) {
                        RefreshDataUtils.logout(mContext);
                    }
                    toast(listResponse.msg);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure the list stays as it was, and only the error text is shown.
                toast(t.getMessage());
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
