/*
 * Shows the user registration agreement by loading Constants.REGISTER_PROTOCOL_URL in a WebView
 * under a fixed title.
 */
package com.dorridex.lock.me.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;

/**
 * 描述：用户注册协议页面
 */

public class RegisterProtocolActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_protocol);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("用户注册协议");

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constants.REGISTER_PROTOCOL_URL);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }
}
