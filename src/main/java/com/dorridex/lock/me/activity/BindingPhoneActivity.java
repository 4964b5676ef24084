/*
 * Finishes a WeChat sign-in by binding a phone number. The WeChat id, avatar and name arrive as
 * extras, the user asks for an SMS code, and then the phone number, the code and the WeChat data
 * are sent together to the login endpoint. On success the token is saved to preferences and to
 * MyApp, a refresh event is posted, MainActivity is opened and this screen closes. A background
 * thread counts down 60 seconds on the get-code button, posting each change to the UI thread, and
 * onDestroy interrupts it.
 */
package com.dorridex.lock.me.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.baselib.utils.PatternUtils;
import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.activity.MainActivity;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;
import com.dorridex.lock.me.entity.response.LoginResponse;
import com.igexin.sdk.PushManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindingPhoneActivity extends BaseActivity {

    /**
     * Extra keys that LoginActivity fills when the server reports that no account is bound to the
     * WeChat id.
     */
    public static final String WECHAT_TOKEN = "wx_token";
    public static final String WECHAT_ICON = "wx_icon";
    public static final String WECHAT_NAME = "wx_name";

    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_getCode)
    Button btnGetCode;

    String wxToken;
    String wxIcon;
    String wxName;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_binding_phone);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        viewLine.setVisibility(View.GONE);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getString returns null for a missing key, and those nulls are passed to login unchanged.
        wxToken = extras.getString(WECHAT_TOKEN);
        wxIcon = extras.getString(WECHAT_ICON);
        wxName = extras.getString(WECHAT_NAME);
    }

    @OnClick({R.id.tv_login, R.id.btn_getCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                bindingPhone();
                break;
            case R.id.btn_getCode:
                getCode();
                break;
            default:
                break;
        }
    }

    private void bindingPhone() {
        String mobile = etMobile.getText().toString().trim();
        // Nothing goes further unless PatternUtils.mobilePattern accepts the trimmed number.
        if (PatternUtils.mobilePattern(toast, mobile)) {
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                toast("验证码不能为空");
            } else if (code.length() < 4) {
                toast("请正确输入验证码");
            } else {
                // Same login call as in LoginActivity, but here the WeChat token, icon and name
                // fill the three slots that the phone-only login leaves empty.
                HttpUtils.getHttpApi().login(mobile, code, PushManager.getInstance().getClientid(this), wxToken, wxIcon, wxName, "1").enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LoginResponse loginResponse = new LoginResponse();
                        loginResponse.parse(response.body());
                        // The server message is shown for every parsed reply, whether it succeeded
                        // or not.
                        toast(loginResponse.msg);
                        if (loginResponse.success == 1) {
                            //保存用户信息
                            UserInfoSharePreference.getInstance(BindingPhoneActivity.this).setUserToken(loginResponse.loginBean.user_token);
                            MyApp.setUserToken(loginResponse.loginBean.user_token);
                            MyApp.setUserInfo(loginResponse.loginBean);
                            EventBusUtil.sendEvent(new MessageEvent<String>(Constants.REFRESH_LOCK_DATA));//更新信息
                            // MainActivity is started explicitly, while the phone login in
                            // LoginActivity only finishes.
                            startActivity(MainActivity.class);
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
            // The button is disabled before the request so repeated taps can't send more than one;
            // after that, only onFailure or the end of the countdown makes it clickable again.
            btnGetCode.setClickable(false);
            HttpUtils.getHttpApi().getCode(mobile).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The countdown starts on any reply, even when success isn't 1, so the button
                    // stays locked for 60 seconds whatever the server answered.
                    countdown = new Thread(runnable);
                    countdown.start();//开启发送验证码倒计时
                    DefaultHttpResponse defaultResponse = new DefaultHttpResponse();
                    defaultResponse.parse(response.body());
                    toast(defaultResponse.msg);
                    if (defaultResponse.success == 1) {
                        //请求成功
                        etCode.setText(defaultResponse.data);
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

    /*********************************倒计时*************************************/
    private Thread countdown;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            // The interrupt wakes the thread's sleep, whose catch returns, so the loop stops
            // posting button updates.
            countdown.interrupt();
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(() -> btnGetCode.setClickable(false));
            // Counts from 60 down to 1, one second per step: the label shows (60) at once and (1)
            // about 59 s later, and the reset follows after the last sleep, about 60 s in.
            for (int i = 60; i > 0; i--) {
                // The lambda below needs an effectively final copy of i.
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
