/*
 * Receives the result that WeChat sends when a payment returns to the app. It hands that result to
 * whichever handler was last registered through setWXAPIEventHandler, and then closes. APP_ID and
 * the handler are static, so they must be set before WeChat starts this activity.
 */
package com.dorridex.lock.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with the pay result; it hands the result to the handler that the
 * paying screen registered, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Empty until set. createWXAPI reads it each time the activity is created.
     */
    public static String APP_ID = "";

    /**
     * Only one handler is held at a time, and a new registration replaces the old one. Being
     * static, it keeps the registered handler reachable until it is replaced.
     */
    private static IWXAPIEventHandler wxapiEventHandler;

    public static void setWXAPIEventHandler(IWXAPIEventHandler handler) {
        wxapiEventHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(getIntent(), this);
        // finish is called right after handleIntent, so this activity never stays on screen.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // With no handler registered, the request and the result are dropped.
        if (wxapiEventHandler != null) {
            wxapiEventHandler.onReq(baseReq);
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (wxapiEventHandler != null) {
            wxapiEventHandler.onResp(baseResp);
        }
    }
}
