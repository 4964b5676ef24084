/*
 * First screen of the add-gateway flow: it shows the step-one layout and, when the next button is
 * tapped, opens AddGatewayStep2Activity, reading no extras and passing none.
 */
package com.dorridex.lock.home.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.lock.R;

public class AddGatewayStep1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_gateway_step1);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("添加网关");
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }


    /**
     * Opens step two with no Bundle, because that screen reads the current WiFi network name
     * itself.
     */
    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        startActivity(AddGatewayStep2Activity.class);
    }
}
