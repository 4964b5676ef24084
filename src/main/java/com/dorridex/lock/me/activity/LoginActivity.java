/*
 * Signs the user in either with a phone number and an SMS code or through WeChat authorization via
 * ShareSDK. The phone login sends the number, the code and the push client id to the login
 * endpoint with empty WeChat fields. The WeChat login sends the WeChat user id to a separate
 * endpoint, and when no account is bound yet it hands the id, icon and name to
 * BindingPhoneActivity. Both paths save the returned token to preferences and to MyApp, post a
 * refresh event and finish; a 60-second background countdown locks the get-code button once a code
 * is sent.
 */
package com.dorridex.lock.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.utils.PatternUtils;
import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;
import com.dorridex.lock.me.entity.response.LoginResponse;
import com.igexin.sdk.PushManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements PlatformActionListener {

    public static final String TAG = LoginActivity.class.getName();
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getCode)
    Button btnGetCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        viewLine.setVisibility(View.GONE);
        ivLeft.setImageResource(R.mipmap.ic_exit);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick({R.id.tv_login, R.id.tv_register_protocol, R.id.tv_wechat, R.id.btn_getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_register_protocol:
                startActivity(RegisterProtocolActivity.class);
                break;
            case R.id.btn_getCode:
                getCode();
                break;
            case R.id.tv_wechat:
                // authorize() works asynchronously, and its result comes back through this
                // activity's onComplete, onError or onCancel because it is registered as the
                // listener.
                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                platform.setPlatformActionListener(this);
                platform.authorize();
                break;
            default:
                break;
        }
    }

    private void login() {
        String mobile = etMobile.getText().toString().trim();
        if (PatternUtils.mobilePattern(toast, mobile)) {
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                toast("验证码不能为空");
            } else if (code.length() < 4) {
                toast("请正确输入验证码");
            } else {
                // Empty strings fill the three WeChat slots for a plain phone login.
                HttpUtils.getHttpApi().login(mobile, code, PushManager.getInstance().getClientid(this), "", "", "", "1").enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LoginResponse loginResponse = new LoginResponse();
                        loginResponse.parse(response.body());
                        toast(loginResponse.msg);
                        if (loginResponse.success == 1) {
                            //保存用户信息
                            UserInfoSharePreference.getInstance(LoginActivity.this).setUserToken(loginResponse.loginBean.user_token);
                            MyApp.setUserToken(loginResponse.loginBean.user_token);
                            MyApp.setUserInfo(loginResponse.loginBean);
                            EventBusUtil.sendEvent(new MessageEvent<String>(Constants.REFRESH_LOCK_DATA));//更新信息
                            // Success only finishes this activity, returning to whatever opened
                            // it.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        toast(t.getMessage());
                    }
                });
            }
        }
    }

    private void getCode() {
        String mobile = etMobile.getText().toString().trim();
        if (PatternUtils.mobilePattern(toast, mobile)) {
            // Disabled before the request; a refused reply and a network failure both make it
            // clickable again, and only success == 1 starts the countdown.
            btnGetCode.setClickable(false);
            HttpUtils.getHttpApi().getCode(mobile).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    DefaultHttpResponse defaultResponse = new DefaultHttpResponse();
                    defaultResponse.parse(response.body());
                    toast(defaultResponse.msg);
                    if (defaultResponse.success == 1) {
                        countdown = new Thread(runnable);
                        countdown.start();//开启发送验证码倒计时
                        toast("验证码已发送");
                    } else {
                        btnGetCode.setClickable(true);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    btnGetCode.setClickable(true);
                    toast(t.getMessage());
                }
            });
        }
    }

    /***
     * 微信授权成功
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        // The WeChat user id read from ShareSDK's platform store is sent here as openid, and later
        // as the WECHAT_TOKEN extra when a binding is needed.
        String openid = platform.getDb().getUserId();
        String userIcon = platform.getDb().getUserIcon();
        String userName = platform.getDb().getUserName();

        HttpUtils.getHttpApi().wechatLogin(openid, PushManager.getInstance().getClientid(this), "1").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.parse(response.body());
                // A reply whose success isn't 1 is dropped without any message.
                if (loginResponse.success == 1) {
                    //未绑定账号时先绑定手机号
                    if (TextUtils.isEmpty(loginResponse.data) || TextUtils.equals(loginResponse.data, "null")) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BindingPhoneActivity.WECHAT_TOKEN, openid);
                        bundle.putString(BindingPhoneActivity.WECHAT_ICON, userIcon);
                        bundle.putString(BindingPhoneActivity.WECHAT_NAME, userName);
                        startActivity(BindingPhoneActivity.class, bundle);
                    } else {
                        //保存用户信息
                        UserInfoSharePreference.getInstance(LoginActivity.this).setUserToken(loginResponse.loginBean.user_token);
                        MyApp.setUserToken(loginResponse.loginBean.user_token);
                        MyApp.setUserInfo(loginResponse.loginBean);
                        EventBusUtil.sendEvent(new MessageEvent<String>(Constants.REFRESH_LOCK_DATA));//更新信息
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                toast(t.getMessage());
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The authorization error's message is shown, and the user stays on this screen.
        toast(throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        toast("微信登录取消");
    }

    /*********************************倒计时*************************************/
    private Thread countdown;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            countdown.interrupt();
        }
    }

    /**
     * Runs off the UI thread: 60 one-second ticks, each label change posted with runOnUiThread,
     * and an interrupt from onDestroy ends it early.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Disables the button again on the UI thread, even though getCode already disabled it
            // before the request.
            runOnUiThread(() -> btnGetCode.setClickable(false));
            for (int i = 60; i > 0; i--) {
                int finalI = i;
                runOnUiThread(() -> {
                    btnGetCode.setText("重新获取(" + finalI + ")");
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;//页面已关闭
                }
            }
            runOnUiThread(() -> {
                btnGetCode.setClickable(true);
                btnGetCode.setText("重新获取");
            });
        }
    };
}
