/*
 * Home screen for the selected lock and the remote-open flow. It stays registered with the shared
 * EventBus for its whole lifetime and reloads the lock list on REFRESH_LOCK_DATA; setUpLock
 * renders the entry of the shared Constants.lockList that position points to. Tapping the lock
 * asks for a password, openLock sends the open request, and lunxunLock then polls once a second
 * until success, code 112, a network error or the poll limit; stopWaiting ends each of those
 * paths. Constants.isWaiting is the shared flag that makes late poll responses be ignored.
 */
package com.dorridex.lock.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.view.ActionSheetDialog;
import com.dorridex.baselib.view.CustomViewCenterDialog;
import com.dorridex.baselib.view.PwdEditText;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.RefreshDataUtils;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;
import com.dorridex.lock.home.activity.AddMachineActivity;
import com.dorridex.lock.home.activity.LockOpeningActivity;
import com.dorridex.lock.home.view.DrawImageView;
import com.dorridex.lock.me.activity.LoginActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页：当前智能锁，点击锁输入密码远程开锁
 */
public class HomeFragment extends Fragment {

    /**
     * 开锁状态最多轮询次数（每秒一次）
     */
    private static final int MAX_POLL_COUNT = 20;

    @BindView(R.id.tv_lock_name)
    TextView tvLockName;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.iv_lock)
    DrawImageView ivLock;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    Unbinder unbinder;

    /**
     * 当前锁在Constants.lockList中的位置
     */
    private int position = 0;
    /**
     * Count of poll responses without success in the current open attempt; reset before polling
     * starts.
     */
    private int pollCount;
    private CustomViewCenterDialog pwdDialog;
    private ProgressDialog loadingDialog;
    /**
     * Carries the delayed poll retries; onDestroy clears it so none run after the fragment is
     * gone.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onCreateView, so events still arrive while the view
        // is destroyed; setUpLock's null check covers that case.
        EventBusUtil.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        refreshData();
        return view;
    }

    private void refreshData() {
        // Logged-out users get an emptied list and the login prompt at once, with no network call.
        if (!MyApp.hasLogin()) {
            Constants.lockList.clear();
            setUpLock();
            return;
        }
        // setUpLock runs whether or not the refresh succeeded, so a failed refresh still redraws
        // from whatever lockList holds.
        RefreshDataUtils.refreshLockList(getContext(), isSuccess -> setUpLock());
        getUnReadMessage();
    }

    private void setUpLock() {
        // ButterKnife's unbind sets the bound views to null after onDestroyView, so a late
        // callback or event skips rendering.
        if (tvLockName == null) {
            return;
        }
        // Keeps position in range when the list shrinks: with position 2 and a list that drops to
        // 2 entries, the first lock is shown.
        if (position >= Constants.lockList.size()) {
            position = 0;
        }
        if (Constants.lockList.isEmpty()) {
            tvLockName.setText(MyApp.hasLogin() ? "暂无智能锁" : "未登录");
            tvTip.setText(MyApp.hasLogin() ? "点击添加智能锁" : "点击登录");
        } else {
            tvLockName.setText(Constants.lockList.get(position).lock_name);
            tvTip.setText("点击开锁");
        }
        // The switch control appears only when there are two or more locks.
        tvSwitch.setVisibility(Constants.lockList.size() > 1 ? View.VISIBLE : View.GONE);
    }

    //未读开锁记录
    private void getUnReadMessage() {
        HttpUtils.getHttpApi().hasUnReadMessage(MyApp.getUserToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DefaultHttpResponse dr = new DefaultHttpResponse();
                dr.parse(response.body());
                // data holds the raw value text, so any successful reply other than exactly "0",
                // including one with no data field, read as empty, posts the red-point event.
                if (dr.success == 1 && !"0".equals(dr.data)) {
                    EventBusUtil.sendEvent(new MessageEvent<>(Constants.RED_POINT));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @OnClick({R.id.iv_add, R.id.tv_switch, R.id.iv_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                startActivity(new Intent(getContext(), AddMachineActivity.class));
                break;
            case R.id.tv_switch:
                chooseLock();
                break;
            case R.id.iv_lock:
                // Tapping the lock goes to login, then to adding a lock, and only with at least
                // one lock to the password dialog.
                if (!MyApp.hasLogin()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else if (Constants.lockList.isEmpty()) {
                    startActivity(new Intent(getContext(), AddMachineActivity.class));
                } else {
                    showPwdDialog();
                }
                break;
            default:
                break;
        }
    }

    private void chooseLock() {
        ActionSheetDialog dialog = new ActionSheetDialog(getContext()).builder();
        for (int i = 0; i < Constants.lockList.size(); i++) {
            // Each item captures its own loop index, so choosing it selects that entry of
            // lockList.
            final int index = i;
            dialog.addSheetItem(Constants.lockList.get(i).lock_name, ActionSheetDialog.SheetItemColor.BLACK,
                    which -> {
                        position = index;
                        setUpLock();
                    });
        }
        dialog.setCancelable(true).setTitle("切换智能锁");
        dialog.show();
    }

    private void showPwdDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_open_lock, null);
        PwdEditText etPwd = view.findViewById(R.id.et_pwd);
        // Captured when the dialog opens, so the lock opened is the one shown at that moment even
        // if position changes before input finishes.
        final int lockPosition = position;
        etPwd.setOnInputFinishListener(password -> {
            pwdDialog.dismiss();
            openLock(lockPosition, password);
        });
        pwdDialog = new CustomViewCenterDialog(getContext()).setView(view).builder().show();
    }

    private void openLock(final int lockPosition, String pwd) {
        final String lockId = Constants.lockList.get(lockPosition).lock_id;
        // Indeterminate and not cancelable, so it stays up until stopWaiting dismisses it.
        loadingDialog = ProgressDialog.show(getContext(), null, "正在开锁...", true, false);
        HttpUtils.getHttpApi().openLock(MyApp.getUserToken(), lockId, pwd).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DefaultHttpResponse dr = new DefaultHttpResponse();
                dr.parse(response.body());
                if (dr.success == 1) {
                    // Only a successful open request starts polling; isWaiting and pollCount are
                    // set first so the first poll response is accepted and counted from zero.
                    Constants.isWaiting = true;
                    pollCount = 0;
                    lunxunLock(lockId, lockPosition);
                } else {
                    stopWaiting(dr.msg);
                    // Code 112 logs the user out after the message has been shown.
                    if (dr.code == 112) {
                        RefreshDataUtils.logout(getContext());
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                stopWaiting(t.getMessage());
            }
        });
    }

    //轮询开锁状态
    private void lunxunLock(final String lockId, final int lockPosition) {
        HttpUtils.getHttpApi().lunxunLock(MyApp.getUserToken(), lockId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Responses arriving after stopWaiting or onDestroy cleared the flag are dropped,
                // so a late success cannot open LockOpeningActivity.
                if (!Constants.isWaiting) {
                    return;
                }
                DefaultHttpResponse dr = new DefaultHttpResponse();
                dr.parse(response.body());
                if (dr.success == 1) {
                    stopWaiting(null);
                    Intent intent = new Intent(getContext(), LockOpeningActivity.class);
                    // The lock's index in Constants.lockList, captured when the password dialog
                    // opened.
                    intent.putExtra("position", lockPosition);
                    startActivity(intent);
                } else if (dr.code == 112) {
                    stopWaiting(dr.msg);
                    RefreshDataUtils.logout(getContext());
                } else if (++pollCount < MAX_POLL_COUNT) {
                    handler.postDelayed(() -> lunxunLock(lockId, lockPosition), 1000);
                } else {
                    stopWaiting("开锁超时，请重试");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure ends the attempt at once instead of scheduling another poll.
                stopWaiting(t.getMessage());
            }
        });
    }

    /**
     * Common exit for every open attempt; a null msg means a silent success, and the toast is
     * skipped once the fragment has no context.
     */
    private void stopWaiting(String msg) {
        Constants.isWaiting = false;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (msg != null && getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MessageEvent event) {
        // Other codes, such as the red-point event this fragment posts itself, are ignored here.
        if (event.getCode() == Constants.REFRESH_LOCK_DATA) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag and the handler stops pending retries and keeps in-flight poll
        // responses from acting after the fragment is gone.
        Constants.isWaiting = false;
        handler.removeCallbacksAndMessages(null);
        EventBusUtil.unregister(this);
    }
}
