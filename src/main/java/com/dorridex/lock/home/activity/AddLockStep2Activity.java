/*
 * Second step of adding a lock: polls the server's addLock call for the chosen gateway until a
 * lock is bound, the countdown runs out or the screen is left. One poll runs in initView, then the
 * handler ticks once a second and polls again whenever the seconds left are a multiple of 3. Each
 * outcome clears isConnecting, which ends the tick chain and makes later poll answers return
 * without acting.
 */
package com.dorridex.lock.home.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.view.CustomViewCenterDialog;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.RefreshDataUtils;
import com.dorridex.lock.common.activity.MainActivity;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddLockStep2Activity extends BaseActivity {

    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.view_line)
    View viewLine;

    private String gatewayId;
    /**
     * Seconds left; shown then decremented on each tick, and the attempt fails on the tick that
     * finds it at 0.
     */
    private int connTimeOut = 59;
    /**
     * 是否处于连接状态
     */
    private boolean isConnecting = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && isConnecting) {
                // Trace: labels read 59 down to 1, polls fire at 57, 54, ..., 3, and on the tick
                // that finds the counter at 0 the failure dialog opens instead of a poll.
                if (connTimeOut <= 0) {
                    isConnecting = false;
                    textView.setText("智能锁添加失败");
                    showFailDialog();
                } else {
                    if (connTimeOut % 3 == 0) {
                        hasConnected();
                    }
                    textView.setText("正在匹配智能锁，请稍等..." + "(" + connTimeOut-- + "s)");
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_lock_step2);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("");
        viewLine.setVisibility(View.GONE);
        setTitleLeft(R.mipmap.ic_exit, v -> finish());
        // The first poll goes out at once rather than waiting for the first multiple of 3.
        hasConnected();
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void initLogic() {

    }

    private void hasConnected() {
        // gatewayId is the value AddLockStep1Activity passed under "mac".
        HttpUtils.getHttpApi().addLock(MyApp.getUserToken(), gatewayId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An answer that comes after the attempt ended (success, failure, timeout or
                // leaving the screen) is dropped.
                if (!isConnecting) {
                    return;
                }
                DefaultHttpResponse dr = new DefaultHttpResponse();
                dr.parse(response.body());
                if (dr.success == 1) {
                    isConnecting = false;
                    textView.setText("添加智能锁成功！");
                    showSuccessDialog();
                } else {
                    // Code 112 logs the user out; the attempt then still ends or continues by the
                    // message check below.
                    if (dr.code == 112) {
                        RefreshDataUtils.logout(AddLockStep2Activity.this);
                    }
                    // That one message is treated as not yet bound, so polling continues; any
                    // other error message ends the attempt with the failure dialog.
                    if (!"未检测到可绑定的锁!".equals(dr.msg)) {
                        isConnecting = false;
                        showFailDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure on any single poll ends the whole attempt instead of waiting
                // for the next one.
                if (!isConnecting) {
                    return;
                }
                isConnecting = false;
                showFailDialog();
            }

        });
    }

    /**
     * 显示成功匹配智能锁框
     */
    private void showSuccessDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_default, null);
        ((TextView) view.findViewById(R.id.tv_message)).setText("智能锁添加成功");
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.GONE);
        view.findViewById(R.id.view_line).setVisibility(View.GONE);
        Button btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setText("知道了");
        btnOk.setOnClickListener(view1 -> {
            // REFRESH_LOCK_DATA is posted before returning to the main screen.
            EventBusUtil.sendEvent(new MessageEvent<>(Constants.REFRESH_LOCK_DATA));
            startActivity(MainActivity.class);
        });
        new CustomViewCenterDialog(this).setView(view).builder().setCancelable(false).show();
    }

    /**
     * 显示添加失败框
     */
    private void showFailDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_default, null);
        ((TextView) view.findViewById(R.id.tv_message)).setText("智能锁添加失败");
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.GONE);
        view.findViewById(R.id.view_line).setVisibility(View.GONE);
        Button btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setText("重新添加");
        // Closes this screen; polling has already stopped because the flag was cleared before this
        // dialog was shown.
        btnOk.setOnClickListener(view1 -> {
            finish();
        });
        new CustomViewCenterDialog(this).setView(view).builder().setCancelable(false).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops the ticks, and a poll already in flight is dropped when it
        // returns.
        isConnecting = false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read under "mac" although AddLockStep1Activity stores a gateway id there.
        gatewayId = extras.getString("mac");
    }
}
