/*
 * Abstract base activity that starts Alipay or WeChat payments and reports the outcome through the
 * paySuccess and payFail callbacks that subclasses implement. For Alipay, a signed order string is
 * handed to PayTask on a new thread, and the result map is posted to mHandler, which picks the
 * callback. For WeChat, a PayReq is filled from a server JSON object. The app id is stored in
 * WXPayEntryActivity's static field and this activity is registered as its event handler, so
 * onResp later receives the result.
 */
package com.dorridex.lock.pay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.lock.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public abstract class PayActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final String ALI_APPID = "ALIPAY_APP_ID_PLACEHOLDER";
    public static final String RSA2_PRIVATE = "RSA2_PRIVATE_KEY_PLACEHOLDER";
    public abstract void paySuccess();

    public abstract void payFail();

    public void payAli(double price, final String subject, String orderSn) {
        if (!TextUtils.isEmpty(ALI_APPID) && (!TextUtils.isEmpty(RSA2_PRIVATE))) {
            boolean rsa2 = (RSA2_PRIVATE.length() > 0);
            // The order content built from price, subject and orderSn goes into a parameter map
            // with the app id, and the signature is computed over that same map.
            Map<String, String> params = OrderInfoUtil.buildOrderParamMap(ALI_APPID, OrderInfoUtil.buildOrderContent(price, subject, orderSn), rsa2);
            String orderParam = OrderInfoUtil.buildOrderParam(params);
            String sign = OrderInfoUtil.getSign(params, RSA2_PRIVATE, rsa2);
            // The final request is the parameter string, an ampersand, then the signature.
            final String orderInfo = orderParam + "&" + sign;

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayActivity.this);
                    // payV2 waits for the user to finish paying, which is why it runs on this
                    // worker thread.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Log.i("msp", result.toString());

                    Message msg = new Message();
                    msg.obj = result;
                    // The result map goes back to the main thread through mHandler, where the
                    // callbacks run.
                    mHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            Toast.makeText(this, "需要配置APPID | RSA_PRIVATE", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            Log.e("payStatus",resultStatus);
            // Status 9000 calls paySuccess, 4000 only shows a toast, and any other status,
            // including null, calls payFail.
            if (TextUtils.equals(resultStatus, "9000")) {
                paySuccess();
            } else {
                if (TextUtils.equals(resultStatus, "4000")) {
                    toast.show("订单支付失败");
                } else {
                    payFail();
                }
            }
        }
    };

    /**
     * 链接微信支付
     */
    public void payWechat(JSONObject resultObject) {

        IWXAPI api = getApi();

        // With a null api or null JSON nothing is sent and neither callback runs.
        if (api != null && resultObject != null) {
            PayReq req = new PayReq();
            WXPayEntryActivity.APP_ID = resultObject.optString("appid");
            //appId 就是微信开放平台的AppID
            req.appId = WXPayEntryActivity.APP_ID;
            req.partnerId = resultObject.optString("partnerid");  //商户号
            req.prepayId = resultObject.optString("prepayid");
            req.packageValue = resultObject.optString("package");
            req.nonceStr = resultObject.optString("noncestr");
            req.timeStamp = resultObject.optString("timestamp");
            req.sign = resultObject.optString("sign");
            // If registration fails, no request is sent.
            if (!api.registerApp(WXPayEntryActivity.APP_ID)) {
                toast("注册到微信失败!");
            } else {
                // Set before sending, so WXPayEntryActivity can forward the response to onResp.
                WXPayEntryActivity.setWXAPIEventHandler(this);
                api.sendReq(req);
            }
        }
    }

    protected IWXAPI getApi() {
        IWXAPI mapi = WXAPIFactory.createWXAPI(this, null);
        // Installation is checked before API support, and each failure shows a toast and returns
        // null.
        if (!mapi.isWXAppInstalled()) {
            toast("请先安装微信!");
            return null;
        } else if (!mapi.isWXAppSupportAPI()) {
            toast("请先升级微信版本!");
            return null;
        } else {
            return mapi;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            // An errCode of 0 means success, and any other code calls payFail; a null response is
            // ignored.
            if (baseResp.errCode == 0) {
                paySuccess();
            } else {
                payFail();
            }
        }
    }
}
