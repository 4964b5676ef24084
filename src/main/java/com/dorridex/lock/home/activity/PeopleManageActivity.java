/*
 * Lists the members of one lock and lets the user edit a member's nickname. initView sets up the
 * adapter with a header naming the lock and an empty view, then loads the members through
 * getLockUsers. Tapping a row opens EditPeopleNickActivity with that member's id and remark under
 * request code 801. When that screen returns result 801 after a save, onActivityResult loads the
 * list again. lock_id and lock_name come from getBundleExtras and must be set before initView,
 * because the header text and the request use them.
 */
package com.dorridex.lock.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.lock.R;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.RefreshDataUtils;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.home.adapter.PeopleManageAdapter;
import com.dorridex.lock.home.entity.bean.LockUser;
import com.dorridex.lock.home.entity.response.LockUsersResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeopleManageActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String lock_id;
    private String lock_name;
    private PeopleManageAdapter adapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_people_manage);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("成员管理");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        adapter = new PeopleManageAdapter(R.layout.item_people_manage, null);
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.layout_header_people_manage, null);
        textView.setText("以下为" + lock_name + "的成员信息");
        adapter.addHeaderView(textView);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_default_empty, null);
        TextView tv = emptyView.findViewById(R.id.tv_tib);
        tv.setText("暂无成员");
        adapter.setEmptyView(emptyView);
        // The lambda parameter named adapter shadows the field of the same name; the tapped
        // LockUser is read from its data at position.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            LockUser lockUser = (LockUser) adapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("un_user_id", lockUser.un_user_id);
            bundle.putString("remark", lockUser.remark);
            // 801 must match the result code EditPeopleNickActivity sets after a successful save.
            startActivityForResult(EditPeopleNickActivity.class, bundle, 801);
        });
        // getData is called only after the adapter exists, because its callback writes into that
        // adapter.
        getData();
    }

    private void getData() {
        HttpUtils.getHttpApi().getLockUsers(MyApp.getUserToken(), lock_id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LockUsersResponse lockUsersResponse = new LockUsersResponse();
                        lockUsersResponse.parse(response.body());
                        if (lockUsersResponse.success == 1) {
                            // setNewData replaces the whole list, so a reload after an edit shows
                            // the fresh data rather than appending to it.
                            adapter.setNewData(lockUsersResponse.lockUsers);
                        } else {
                            // Code 112 logs the user out; any other failure code only shows the
                            // server message.
                            if (lockUsersResponse.code == 112) {
                                RefreshDataUtils.logout(PeopleManageActivity.this);
                            }
                            toast(lockUsersResponse.msg);
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Network failures show the exception message and leave the current list
                        // unchanged.
                        toast(t.getMessage());
                    }
                });
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        lock_id = extras.getString("lock_id", "");
        lock_name = extras.getString("lock_name", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requiring both codes to be 801 means an edit that is cancelled or left unchanged
        // finishes without result 801 and does not reload the list.
        if (requestCode == resultCode && requestCode == 801) {
            getData();
        }
    }
}
