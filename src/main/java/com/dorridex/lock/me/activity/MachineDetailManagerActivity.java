/*
 * Shows one lock from the shared Constants.lockList, chosen by the "position" extra, and lets the
 * user rename or delete it through the HTTP API. Both server calls parse the body with
 * DefaultHttpResponse. On success they post a REFRESH_LOCK_DATA event and finish with result 802
 * (rename) or 801 (delete), so the calling screen can update its list. On failure they toast the
 * server message, and first log out when the code is 112. Renaming also writes the new name into
 * the shared list entry before finishing.
 */
package com.dorridex.lock.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.view.CustomViewCenterDialog;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.RefreshDataUtils;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;
import com.dorridex.lock.home.entity.bean.Lock;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：设备管理详情页面
 */

public class MachineDetailManagerActivity extends BaseActivity {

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
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_lock_id)
    TextView tvLockId;
    @BindView(R.id.tv_lock_gateway)
    TextView tvLockGateway;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * Built on the first tap of the title's delete action and reused after that, so its views and
     * listeners are wired only once.
     */
    private CustomViewCenterDialog deleteDialog;

    /**
     * Index into Constants.lockList. The displayed data, both requests and the rename write all
     * read it, so it must point at the same lock for as long as the screen is open.
     */
    private int position;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_machine_detail_manager);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("设备管理");
        // The right-hand title action only opens the confirmation dialog. Deletion happens from
        // the dialog's OK button.
        setTitleRight("删除", v -> showDeleteDialog());

        // position comes from getBundleExtras. Bundle.getInt returns 0 when the key is missing, so
        // a missing extra shows the first lock.
        Lock lock = Constants.lockList.get(position);

        etName.setText(lock.lock_name);
        tvLockId.setText(lock.lock_id);
        tvLockGateway.setText(lock.gateway_name);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        position = extras.getInt("position");
    }

    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        // 保存门锁名称
        String lockName = etName.getText().toString();

        // An empty name is rejected locally with a toast, and no request is sent.
        if (TextUtils.isEmpty(lockName)){
            toast("智能锁名称不能为空");
        }else{
            // If the text still equals the stored name (for example "Front door" left as is), the
            // screen closes without a request and without setting a result code.
            if (TextUtils.equals(lockName, Constants.lockList.get(position).lock_name)){
                // 门锁名称没变
                finish();
            }else{
                // 保存门锁名称
                HttpUtils.getHttpApi()
                        .updateLockName(MyApp.getUserToken(),
                                Constants.lockList.get(position).lock_id,
                                lockName)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                DefaultHttpResponse httpResponse = new DefaultHttpResponse();
                                // Only success == 1 counts as saved. Any other value goes to the
                                // failure branch.
                                httpResponse.parse(response.body());
                                if (httpResponse.success == 1){
                                    // 门锁名字更改成功
                                    EventBusUtil.sendEvent(new MessageEvent<Integer>(Constants.REFRESH_LOCK_DATA));
                                    // Updates the shared list entry in place before finishing, so
                                    // the caller can redraw from Constants.lockList on result 802
                                    // without reloading from the server.
                                    Constants.lockList.get(position).lock_name = lockName;
                                    setResult(802);
                                    finish();
                                }else{
                                    // 门锁名字更改失败
                                    if (httpResponse.code == 112){
                                        // Code 112 logs the user out through RefreshDataUtils, and
                                        // the server message is still toasted afterwards.
                                        RefreshDataUtils.logout(mContext);
                                    }
                                    toast(httpResponse.msg);
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // On a network or conversion failure only the throwable's message
                                // is shown, and the screen stays open so the user can retry.
                                toast(t.getMessage());
                            }
                        });
            }
        }
    }

    private  void showDeleteDialog() {
        if (deleteDialog == null) {
            View customView = LayoutInflater.from(this).inflate(R.layout.dialog_default, null);

            TextView textView = customView.findViewById(R.id.tv_message);
            textView.setText("确定删除该门锁吗?");

            customView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                // The null check guards the cancel listener, because deleteDialog is assigned only
                // after these listeners are set up.
                if (deleteDialog != null)
                    deleteDialog.dismiss();
            });

            Button btnDialogOk = customView.findViewById(R.id.btn_ok);
            btnDialogOk.setText("确定");
            btnDialogOk.setOnClickListener(v -> {
                // The dialog is dismissed before the request starts, so the server answer arrives
                // after the dialog has closed.
                deleteDialog.dismiss();
                // 删除门锁
                HttpUtils.getHttpApi()
                        .delLock(MyApp.getUserToken(), Constants.lockList.get(position).lock_id)
                        .enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                DefaultHttpResponse httpResponse = new DefaultHttpResponse();
                                httpResponse.parse(response.body());
                                if (httpResponse.success == 1){
                                    EventBusUtil.sendEvent(new MessageEvent<Integer>(Constants.REFRESH_LOCK_DATA));
                                    // 门锁删除成功
                                    setResult(801);
                                    // Result 801 equals the request code MachineManagerActivity
                                    // uses when it opens this screen. That match is how the caller
                                    // knows to remove the row at its saved index.
                                    finish();
                                }else{
                                    // 门锁删除失败
                                    if (httpResponse.code == 112){
                                        RefreshDataUtils.logout(mContext);
                                    }
                                    toast(httpResponse.msg);
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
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
}
