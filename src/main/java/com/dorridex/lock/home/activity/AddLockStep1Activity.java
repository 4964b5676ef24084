/*
 * First step of adding a lock: decides which gateway the lock will pair through and passes its id
 * to AddLockStep2Activity under the key "mac". Whether any gateway exists comes from the shared
 * Constants.gatewayList; with none, the screen shows a prompt and the button leads to gateway
 * setup instead. A gateway_id extra skips the choice; otherwise a dialog lists the gateways for
 * the user to pick one.
 */
package com.dorridex.lock.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorridex.baselib.activity.BaseActivity;
import com.dorridex.baselib.view.CustomViewCenterDialog;
import com.dorridex.lock.R;
import com.dorridex.lock.common.Constants;
import com.dorridex.lock.home.adapter.ChooseGatewaysAdapter;

public class AddLockStep1Activity extends BaseActivity {

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.tv_next)
    TextView tvNext;
    private String chosenGatewayId = "";
    private boolean hasGateway;
    private ChooseGatewaysAdapter adapter;
    private CustomViewCenterDialog gatewayChooseDialog;
    private String gateway_id;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_lock_step1);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("添加智能锁");
        if (!hasGateway) {
            imageView.setImageResource(R.mipmap.ic_gateway_gray);
            textView.setText("您还没有添加网关，请先添加网关后再添加智能锁");
            tvNext.setText("添加网关");
        }
    }

    /**
     * Builds a non-cancelable dialog over Constants.gatewayList; item clicks only move the
     * adapter's chosen position and redraw, and OK reads the gatewayId at that position, closes
     * the dialog and moves on.
     */
    private void chooseGateway() {
        View view = getLayoutInflater().inflate(R.layout.dialog_gateway_choose, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseGatewaysAdapter(R.layout.item_choose_gateway, Constants.gatewayList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            ((ChooseGatewaysAdapter) adapter).setChoosePosition(position);
            adapter.notifyDataSetChanged();
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(view1 -> {
            chosenGatewayId = adapter.getData().get(adapter.getChoosePosition()).gatewayId;
            gatewayChooseDialog.dismiss();
            Bundle mBundle = new Bundle();
            mBundle.putString("mac", chosenGatewayId);
            startActivity(AddLockStep2Activity.class, mBundle);
        });
        gatewayChooseDialog = new CustomViewCenterDialog(this).setView(view).builder().setCancelable(false).show();
    }

    @Override
    protected void initLogic() {
        // True only for a non-null, non-empty list; a null list counts as no gateway.
        hasGateway = Constants.gatewayList != null && Constants.gatewayList.size() > 0;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing or empty id leads to the chooser in onViewClicked, since TextUtils.isEmpty
        // treats null as empty.
        gateway_id = extras.getString("gateway_id");
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked() {
        // Three outcomes: no gateway opens gateway setup, a gateway_id extra goes straight to step
        // two, otherwise the chooser dialog opens.
        if (hasGateway) {
            if (!TextUtils.isEmpty(gateway_id)) {
                Bundle mBundle = new Bundle();
                mBundle.putString("mac", gateway_id);
                startActivity(AddLockStep2Activity.class, mBundle);
            } else {
                chooseGateway();
            }
        } else {
            startActivity(AddGatewayStep1Activity.class);
        }
    }

}
