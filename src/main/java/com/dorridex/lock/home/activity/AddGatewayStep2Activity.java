/*
 * Second step of gateway setup: shows the name of the phone's current WiFi network, collects its
 * password, then hands both to AddGatewayStep3Activity. The next button is enabled only while WiFi
 * is connected, judged once in initView and afterwards set from event-bus codes 10001 and 10002. A
 * connectivity-change receiver is registered in initLogic and unregistered in onDestroy. The
 * password field shows a clear icon while it holds text and can switch between hidden and visible.
 */
package com.dorridex.lock.home.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.entity.MessageEvent;
import com.dorridex.baselib.utils.ConnectionUtils;
import com.dorridex.baselib.utils.WifiAdmin;
import com.dorridex.lock.R;
import com.dorridex.lock.home.receiver.NetworkConnectChangeReceiver;

public class AddGatewayStep2Activity extends BaseActivity implements TextWatcher {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.layout_title)
    FrameLayout layoutTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.et_wifi_password)
    EditText etWifiPassword;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Registered in initLogic and unregistered in onDestroy; Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver never registered, so the two calls must stay paired.
     */
    private NetworkConnectChangeReceiver receiver;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_gateway_step2);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("添加网关");
        // The label also supplies the SSID sent to step three, so while WiFi is off it holds
        // placeholder text and next is disabled to keep that text from being sent.
        if (ConnectionUtils.isWifiConnected(this)) {
            tvWifiName.setText(wifiName());
            tvNext.setEnabled(true);
        } else {
            tvWifiName.setText("手机未连接WiFi");
            tvNext.setEnabled(false);
        }
        etWifiPassword.addTextChangedListener(this);
    }

    /**
     * WifiInfo.getSSID returns the name in double quotes when it decodes as UTF-8. The quotes are
     * dropped, so the label, and so the "ssid" extra, holds the bare name.
     */
    private String wifiName() {
        return WifiAdmin.getInstance(this).getWifiInfo().getSSID().replaceAll("^\"(.*)\"$", "$1");
    }

    @Override
    protected void initLogic() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new NetworkConnectChangeReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    boolean showPwd = false;

    @OnClick({R.id.iv_clear, R.id.iv_show_pwd, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                etWifiPassword.setText("");
                break;
            case R.id.iv_show_pwd:
                // Length is read before setInputType so the cursor can be put back at the end
                // afterwards; from the hidden state (showPwd false) the field becomes a visible
                // password with the show icon, then the flag flips to true.
                int length = etWifiPassword.getText().length();
                etWifiPassword.setInputType(showPwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ivShowPwd.setImageResource(showPwd ? R.mipmap.ic_hide_pwd : R.mipmap.ic_show_pwd);
                showPwd = !showPwd;
                etWifiPassword.setSelection(length);
                break;
            case R.id.tv_next:
                start();
                break;
            default:
                break;
        }
    }

    private void start() {
        // The SSID is taken from the label, not from WifiAdmin, so it is whatever initView or
        // receiveEvent last wrote there.
        String wifiSSID = tvWifiName.getText().toString();
        String wifiPwd = etWifiPassword.getText().toString();
        if (TextUtils.isEmpty(wifiPwd)) {
            toast("wifi密码不能为空");
        } else if (wifiPwd.length() < 8) {
            toast("请正确输入wifi密码");
        } else {
            Bundle mBundle = new Bundle();
            // "ssid" and "pwd" are the keys AddGatewayStep3Activity.getBundleExtras reads.
            mBundle.putString("ssid", wifiSSID);
            mBundle.putString("pwd", wifiPwd);
            startActivity(AddGatewayStep3Activity.class, mBundle);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text shows the clear icon; emptying the field, including through the clear
        // button, hides it with GONE.
        if (s.toString().length() > 0) {
            ivClear.setVisibility(View.VISIBLE);
        } else {
            ivClear.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void receiveEvent(MessageEvent event) {
        // Mirrors initView: 10001 refreshes the SSID label and enables next, 10002 shows the
        // not-connected text and disables it, and other codes are ignored.
        if (event.getCode() == 10001) {
            tvWifiName.setText(wifiName());
            tvNext.setEnabled(true);
        } else if (event.getCode() == 10002) {
            tvWifiName.setText("手机未连接WiFi");
            tvNext.setEnabled(false);
        }
    }
}
