/*
 * Hosts two RecyclerFragment tabs in a ViewPager: gateways first and locks second, each fed by its
 * own adapter from the shared Constants lists. Tapping a child view in a gateway row records its
 * index in currentPosition and opens a confirmation dialog. Confirming deletes that gateway on the
 * server, removes the row, posts REFRESH_LOCK_DATA and reloads the lock list. Tapping a lock opens
 * MachineDetailManagerActivity with request code 801, and onActivityResult then removes that row
 * on result 801 or rebinds the list on 802. The tab headers and onPageSelected keep the pager and
 * the highlighted tab in step.
 */
package com.dorridex.lock.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.adapter.FragmentAdapter;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.view.CustomViewCenterDialog;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.RefreshDataUtils;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;
import com.dorridex.lock.me.adapter.GateWayAdapter;
import com.dorridex.lock.me.adapter.LockAdapter;
import com.dorridex.lock.me.fragment.RecyclerFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MachineManagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_tab_1)
    TextView tvTab1;
    @BindView(R.id.layout_tab_1_bottom)
    View layoutTab1Bottom;
    @BindView(R.id.tv_tab_2)
    TextView tvTab2;
    @BindView(R.id.layout_tab_2_bottom)
    View layoutTab2Bottom;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Order matters: index 0 is the gateway page and index 1 is the lock page, matching
     * layout_tab_1 and layout_tab_2.
     */
    private ArrayList<Fragment> fragments;
    private FragmentAdapter adapter;

    int color_648ddd = Color.parseColor("#648ddd");
    int color_333 = Color.parseColor("#333333");
    String[] titles = new String[]{"网关", "智能锁"};

    // 网关页面适配器
    private GateWayAdapter gateWayAdapter;
    /**
     * Row index shared by both tabs. A gateway child click or a lock click sets it, and the delete
     * dialog or onActivityResult reads it later.
     */
    private int currentPosition;
    /**
     * Created lazily on the first gateway delete and reused after that.
     */
    private CustomViewCenterDialog deleteDialog;
    // 门锁页面适配器
    private LockAdapter lockAdapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_machine_manager);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("设备管理");

        fragments = new ArrayList<>();
        // Fills fragments and creates both adapters before the FragmentAdapter below is built from
        // that list.
        initFragmentsAdapter();
        adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // This activity is its own page listener. Only onPageSelected does work, recolouring the
        // tab headers.
        viewPager.addOnPageChangeListener(this);
    }

    private void initFragmentsAdapter() {
        {
            // 网关页面
            RecyclerFragment fragment = new RecyclerFragment();
            // Starts with no data. The refresh callback below fills it from Constants.gatewayList.
            gateWayAdapter = new GateWayAdapter(R.layout.item_gateway, null);
            // Only clicks on child views of a row lead to deletion. The index is stored because
            // the dialog's OK listener is built once and reads currentPosition on every tap.
            gateWayAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                currentPosition = position;
                showDeleteDialog();
            });
            fragment.setAdapter(gateWayAdapter);
            fragments.add(fragment);

            // 获取网关列表
            RefreshDataUtils.refreshGatewayList(this, refresh -> {
                // The callback rebinds Constants.gatewayList whatever the refresh flag says.
                gateWayAdapter.setNewData(Constants.gatewayList);
            });
        }
        {
            // 门锁页面
            RecyclerFragment fragment = new RecyclerFragment();
            // Bound directly to Constants.lockList, the same list the detail screen reads by
            // position.
            lockAdapter = new LockAdapter(R.layout.item_lock, Constants.lockList);
            // 条目点击回调
            lockAdapter.setOnItemClickListener((adapter, view, position) -> {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // Saved so that a later result 801 knows which row to remove.
                currentPosition = position;
                // Request code 801 is compared with the result code in onActivityResult.
                startActivityForResult(MachineDetailManagerActivity.class,
                        bundle, 801);
            });
            fragment.setAdapter(lockAdapter);
            fragments.add(fragment);
        }
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            View customView = LayoutInflater.from(this).inflate(R.layout.dialog_default, null);

            TextView textView = customView.findViewById(R.id.tv_message);
            // Unlike the detail screen, the message text comes from a string resource.
            textView.setText(R.string.delete_gateway_tip);

            customView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                if (deleteDialog != null)
                    deleteDialog.dismiss();
            });

            Button btnDialogOk = customView.findViewById(R.id.btn_ok);
            btnDialogOk.setText("确定");
            btnDialogOk.setOnClickListener(v -> {
                deleteDialog.dismiss();
                // Kept for the answer: a tap on another row may overwrite currentPosition first.
                int position = currentPosition;
                // 删除网关
                HttpUtils.getHttpApi()
                        .delGateway(MyApp.getUserToken(),
                                gateWayAdapter.getData().get(position).gatewayId)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                DefaultHttpResponse httpResponse = new DefaultHttpResponse();
                                httpResponse.parse(response.body());
                                // The row is removed only on success == 1. For example, confirming
                                // on the second gateway removes index 1 from the adapter.
                                if (httpResponse.success == 1){
                                    // 网关删除成功
                                    gateWayAdapter.remove(position);
                                    // After the event is posted, the lock list is reloaded,
                                    // because deleting a gateway can change the locks. lockAdapter
                                    // is rebound only when refreshLockList reports true.
                                    EventBusUtil.sendEvent(new MessageEvent<Integer>(Constants.REFRESH_LOCK_DATA));// 首页也刷新门锁
                                    // 刷新门锁列表
                                    RefreshDataUtils.refreshLockList(MachineManagerActivity.this, new RefreshDataUtils.RefreshCallback() {
                                        @Override
                                        public void refreshResult(boolean refresh) {
                                            if (refresh){
                                                lockAdapter.setNewData(Constants.lockList);
                                            }
                                        }
                                    });
                                }else{
                                    // 网关删除失败
                                    if (httpResponse.code == 112){
                                        // Code 112 logs the user out first, and the server message
                                        // is then toasted either way.
                                        RefreshDataUtils.logout(mContext);
                                    }
                                    toast(httpResponse.msg);
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // On a network or conversion failure only the throwable's message
                                // is shown, and the gateway list is left unchanged.
                                toast(t.getMessage());
                            }
                        });
            });

            deleteDialog = new CustomViewCenterDialog(this)
                    .setView(customView)
                    .builder();
        }
        deleteDialog.show();
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick({R.id.layout_tab_1, R.id.layout_tab_2})
    public void onViewClicked(View view) {
        // Tapping a tab header only moves the pager. The header colours change in onPageSelected.
        switch (view.getId()) {
            case R.id.layout_tab_1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.layout_tab_2:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 highlights the second tab, which covers the lock page at index
        // 1.
        if (position == 0){
            tvTab1.setTextColor(color_648ddd);
            tvTab2.setTextColor(color_333);

            layoutTab1Bottom.setVisibility(View.VISIBLE);
            layoutTab2Bottom.setVisibility(View.GONE);

        }else{
            tvTab1.setTextColor(color_333);
            tvTab2.setTextColor(color_648ddd);

            layoutTab1Bottom.setVisibility(View.GONE);
            layoutTab2Bottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 801, and the detail screen sets 801 only after a successful delete.
        // For example, deleting the lock opened from row 2 removes row 2 here. A back press or any
        // other result leaves the list unchanged in this branch.
        if (requestCode == resultCode && requestCode == 801){
            // 移除门锁
            lockAdapter.remove(currentPosition);
        }

        // Result 802 follows a rename. The detail screen has already written the new name into
        // Constants.lockList, so rebinding that list shows it.
        if (resultCode == 802){
            // 门锁名称改变
            lockAdapter.setNewData(Constants.lockList);
        }
    }
}
