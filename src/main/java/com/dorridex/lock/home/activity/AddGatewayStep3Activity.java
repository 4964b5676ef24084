/*
 * Third step of gateway setup: broadcasts the WiFi name and password from step two through the
 * SmartLink multicast linker and waits for a gateway to answer. A handler ticks once a second
 * while isConnecting is true, showing a countdown; linking, timeout, onStop and onDestroy all
 * clear that flag, which ends the tick chain. Meanwhile the server's failure text is fetched for
 * the timeout dialog. When a module links, its MAC is reformatted and registered with the server,
 * and a dialog offers to go on to pairing a lock.
 */
package com.dorridex.lock.home.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.view.CustomViewCenterDialog;
import com.dorridex.lock.R;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.RefreshDataUtils;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.common.http.response.DefaultHttpResponse;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddGatewayStep3Activity extends BaseActivity implements OnSmartLinkListener {

    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.view_line)
    View viewLine;

    private MulticastSmartLinker smartLinker;
    private String wifiSSID;
    private String pwd;
    private String id;
    private String mac;
    /**
     * Default timeout text; replaced by the server's text when getErrorText succeeds, and rendered
     * as HTML in onTimeOut.
     */
    private String errorMessage = "网关匹配超时，请检查设置并重试！";

    /*
     * 倒计时时间（默认）
     */
    private int connTimeOut = 59;
    /**
     * 是否处于连接状态
     */
    private boolean isConnecting = true;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick shows the current value then decrements it, so the label reads 59, 58, ...
            // one second apart; the next tick is queued only while isConnecting holds, so clearing
            // the flag ends the chain at the next message.
            if (msg.what == 1 && isConnecting) {
                textView.setText("等待网关链接WiFi，请稍等..." + "("+connTimeOut--+"s)");
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_gateway_step3);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("");
        viewLine.setVisibility(View.GONE);
        setTitleLeft(R.mipmap.ic_exit, v -> finish());

        // The linker is a shared instance, so onDestroy stops it and detaches the listener to stop
        // callbacks reaching this activity.
        smartLinker = MulticastSmartLinker.getInstance();
        smartLinker.setOnSmartLinkListener(this);

        try {
            // pwd and wifiSSID come from getBundleExtras; the linker gets a 60-second timeout, and
            // if start throws the failure dialog is shown at once.
            smartLinker.start(getApplicationContext(), pwd, wifiSSID);
            smartLinker.setTimeoutPeriod(1000 * 60);
        } catch (Exception e) {
            onTimeOut();
        }

        handler.sendEmptyMessage(1);

        getErrorText();
    }

    private void getErrorText() {
        // Only success == 1 replaces errorMessage; a failed call or any other result keeps the
        // default text.
        HttpUtils.getHttpApi().addGatewayFail().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DefaultHttpResponse dr = new DefaultHttpResponse();
                dr.parse(response.body());
                if (dr.success == 1) {
                    errorMessage = dr.data;
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        wifiSSID = extras.getString("ssid");
        pwd = extras.getString("pwd");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        smartLinker.stop();
        smartLinker.setOnSmartLinkListener(null);
        isConnecting = false;
    }

    @Override
    public void onLinked(SmartLinkedModule smartLinkedModule) {
        id = smartLinkedModule.getId();
        mac = smartLinkedModule.getMac();
        // Inserts a comma before each even index, walking down from the end so inserts never shift
        // positions still to be visited: "AABBCC" gets a comma at 4 then at 2, giving "AA,BB,CC".
        StringBuffer sb =  new StringBuffer(mac);
        for (int i = sb.length()-2; i > 0; i--) {
            if (i % 2 == 0) {
                sb.insert(i, ",");
            }
        }
        mac = sb.toString();
        // Clearing the flag here stops the countdown before the server call is made.
        isConnecting = false;
        HttpUtils.getHttpApi().addGateway(MyApp.getUserToken(), mac).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                DefaultHttpResponse dr = new DefaultHttpResponse();
                dr.parse(response.body());
                if (dr.success == 1) {
                    textView.setText("网关链接成功!");
                    String gateway_id = "";
                    try {
                        // The new gateway's id is read from msg as JSON; if msg does not parse,
                        // the id stays empty and the dialog still opens.
                        gateway_id = new JSONObject(dr.msg).optString("gateway_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showSuccessDialog(gateway_id);
                } else {
                    // Code 112 logs the user out through RefreshDataUtils before the message is
                    // shown.
                    if (dr.code == 112) {
                        RefreshDataUtils.logout(AddGatewayStep3Activity.this);
                    }
                    toast(dr.msg);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                toast(t.getMessage());
            }

        });
    }

    @Override
    public void onCompleted() {

    }


    /**
     * 显示配置成功框
     */
    private void showSuccessDialog(final String gateway_id) {
        View view = getLayoutInflater().inflate(R.layout.dialog_default, null);
        ((TextView) view.findViewById(R.id.tv_message)).setText("是否要继续匹配智能锁？");
        ((TextView) view.findViewById(R.id.tv_title)).setText("网关匹配成功");
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setText("暂不匹配");
        // Both buttons open AddMachineActivity; only the confirm button also passes addLock=true
        // and the gateway id.
        btnCancel.setOnClickListener(view1 -> {
            startActivity(AddMachineActivity.class);
        });
        Button btnOk = view.findViewById(R.id.btn_ok);
        btnOk.setText("立即匹配");
        btnOk.setOnClickListener(view1 -> {
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("addLock", true);
            mBundle.putString("gateway_id", gateway_id);
            startActivity(AddMachineActivity.class, mBundle);
        });
        new CustomViewCenterDialog(this).setView(view).builder().setCancelable(false).show();
    }

    @Override
    public void onTimeOut() {
        // Reached from the linker's timeout callback or from a failed start; the dialog cannot be
        // cancelled and its button goes back to AddGatewayStep1Activity to start over.
        isConnecting = false;
        View view = getLayoutInflater().inflate(R.layout.dialog_gateway_fail, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(Html.fromHtml(errorMessage));
        view.findViewById(R.id.btn_ok).setOnClickListener(view1 -> {
            startActivity(AddGatewayStep1Activity.class);
        });
        new CustomViewCenterDialog(this).setView(view).builder().setCancelable(false).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Because the flag is only ever cleared, the countdown does not resume if the user returns
        // to this screen.
        isConnecting = false;
    }
}
