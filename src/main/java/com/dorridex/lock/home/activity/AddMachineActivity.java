/*
 * Offers a choice between adding a gateway and adding a lock, and starts the matching first step
 * screen. The gateway icon opens its step directly. Adding a lock can start from the lock icon or
 * from a new intent whose addLock extra is true. Either way it first refreshes the gateway list
 * through RefreshDataUtils and goes on only when the callback reports true. The new-intent path
 * also passes the gateway_id extra on to the lock step.
 */
package com.dorridex.lock.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.lock.R;
import com.dorridex.lock.common.RefreshDataUtils;

public class AddMachineActivity extends BaseActivity {

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_machine);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("添加设备");
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to false, so an intent without this extra gets only the base handling.
        boolean addLock = intent.getBooleanExtra("addLock", false);
        if (addLock) {
            RefreshDataUtils.refreshGatewayList(this, refresh -> {
                if (refresh) {
                    Bundle bundle = new Bundle();
                    // getStringExtra returns null when the intent lacks gateway_id, and the bundle
                    // then carries null under that key.
                    bundle.putString("gateway_id", intent.getStringExtra("gateway_id"));
                    startActivity(AddLockStep1Activity.class, bundle);
                }
            });
        }
    }

    @OnClick({R.id.iv_gateway, R.id.iv_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_gateway:
                startActivity(AddGatewayStep1Activity.class);
                break;
            case R.id.iv_lock:
                // Unlike the gateway icon, this path waits for the gateway list refresh and stops
                // without any message when the callback reports false.
                RefreshDataUtils.refreshGatewayList(this, refresh -> {
                    if (refresh) {
                        startActivity(AddLockStep1Activity.class);
                    }
                });
                break;
        }
    }
}
