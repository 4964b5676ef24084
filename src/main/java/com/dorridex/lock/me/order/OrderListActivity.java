/*
 * Shows the signed-in user's orders in a list, optionally filtered by a status taken from the
 * launch extras, and lets the user open an order, pay it or confirm its delivery. getBundleExtras
 * sets the status filter, and refreshAdapter then uses it to pick an endpoint and replaces the
 * adapter data with the parsed result. Paying fetches pay info and hands it to the Alipay or
 * WeChat flow inherited from PayActivity, whose paySuccess callback reloads the list. Confirming
 * delivery asks through a modal dialog, then updates the order and reloads. Order status update
 * events posted on EventBus also trigger a reload, so the activity registers on creation and
 * unregisters in onDestroy.
 */
package com.dorridex.lock.me.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorridex.baselib.utils.EventBusUtil;
import com.dorridex.lock.R;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.mall.entity.beans.PayInfo;
import com.dorridex.lock.mall.entity.response.BaseDataResponse;
import com.dorridex.lock.mall.events.Events;
import com.dorridex.lock.mall.tasks.SetOrderStatusTask;
import com.dorridex.lock.me.order.adapter.OrderInfoListAdapter;
import com.dorridex.lock.me.order.entity.bean.OrderListInfoBean;
import com.dorridex.lock.me.order.entity.response.OrderListInfoResponse;
import com.dorridex.lock.pay.PayActivity;
import com.yzh.modaldialog.dialog.impl.SelectorDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListActivity extends PayActivity {

    final int DEFAULT_LIST_PADDING_IN_PX = 30;
    /**
     * Extras key for the int status used as the list filter.
     */
    public static final String ORDER_TYPE = "order_type";
    @BindView(R.id.orderRecyclerView)
    RecyclerView orderRecyclerView;

    OrderInfoListAdapter adapter;
    /**
     * ORDER_STATUS_NONE means no filter, so refreshAdapter loads all orders. Any other value is sent
     * as the status filter.
     */
    int status = OrderListInfoBean.ORDER_STATUS_NONE;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        // Checks the default bus first so a repeated call does not register this activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void initView() {
        setTitle("我的订单");

        adapter = new OrderInfoListAdapter(R.layout.item_order_info, new ArrayList<>());
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.setAdapter(adapter);

        // The adapter shows this view while its data is empty, including before the first response
        // arrives.
        View emptyView = getLayoutInflater().inflate(R.layout.layout_default_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_tib)).setText("暂无订单");
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrderListActivity.this, OrderDetailsActivity.class);
                // Uses the activity's adapter field rather than the callback parameter, and passes
                // the order id under the "order_id" extra.
                intent.putExtra("order_id", OrderListActivity.this.adapter.getData().get(position).getOrder_id());
                startActivity(intent);
            }
        });

        // Only the operate button is handled: orders waiting for payment go to payment first,
        // those waiting for delivery go to confirmation, and any other state does nothing.
        adapter.setOnItemChildClickListener((baseAdapter, view, position) -> {
            if (view.getId() == R.id.operateButton) {
                OrderListInfoBean bean = adapter.getData().get(position);
                if (bean.isWaitToPay())
                    tryToPayOrder(bean.getOrder_id());
                else if (bean.isWaitForDelivery())
                    tryToConfirmDelivery(bean.getOrder_id());
            }
        });
        refreshAdapter();
    }

    @Override
    protected void initLogic() {
    }

    /**
     * Both endpoints share one callback. A parsed success of 1 replaces the whole list, any other
     * value shows the server message, and a transport failure shows the throwable's message. For
     * example, status NONE calls getAllOrderList, while any other value calls getOrderList with
     * that status.
     */
    protected void refreshAdapter() {
        Callback<String> listCb = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                OrderListInfoResponse orderInfoResponse = new OrderListInfoResponse();
                orderInfoResponse.parse(response.body());
                if (orderInfoResponse.success == 1) {
                    adapter.setNewData(orderInfoResponse.data);
                } else {
                    toast(orderInfoResponse.msg);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                toast(t.getMessage());
            }
        };

        if (status == OrderListInfoBean.ORDER_STATUS_NONE)
            HttpUtils.getHttpApi().getAllOrderList(MyApp.getUserToken()).enqueue(listCb);
        else
            HttpUtils.getHttpApi().getOrderList(MyApp.getUserToken(), status).enqueue(listCb);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Null extras keep the current value. If extras exist but lack ORDER_TYPE, Bundle.getInt
        // returns 0, which replaces the default.
        status = extras != null ?
                extras.getInt(ORDER_TYPE) : status;
    }

    private void tryToPayOrder(String order_id) {
        showLoadingDialog();
        HttpUtils.getHttpApi().getPayInfo(MyApp.getUserToken(), order_id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The loading dialog closes before parsing, so it goes away whatever the body
                // contains.
                dissmissLoadingDialog();
                BaseDataResponse<PayInfo> payInfoResponse = new BaseDataResponse<>(PayInfo.class);
                payInfoResponse.parse(response.body());
                // With no data the method returns silently. A pay_type of 0 takes the Alipay path
                // with amount, subject and order number, and any other value takes the WeChat path
                // with the raw JSON.
                if (payInfoResponse.data != null)
                    if (payInfoResponse.data.getPay_type() == 0) // alipay
                        payAli(payInfoResponse.data.getAlipay_info().getTotal_amount(),
                                payInfoResponse.data.getAlipay_info().getSubject(),
                                payInfoResponse.data.getAlipay_info().getOrder_sn());
                    else
                        payWechat(payInfoResponse.data.getWxPayJson());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissmissLoadingDialog();
                toast("获取订单支付信息失败, 请稍后再试!");
            }
        });
    }

    private void tryToConfirmDelivery(String orderId) {
        SelectorDialog dialog = new SelectorDialog(this, R.layout.dialog_default) {
            @Override
            protected void onDialogCreate(Dialog dialog, Bundle savedInstanceState) {
                setGravity(Gravity.CENTER);
                super.onDialogCreate(dialog, savedInstanceState);

                ((TextView) dialog.findViewById(R.id.tv_message)).setText("确认已经收到货了吗？");
                ((TextView) dialog.findViewById(R.id.btn_cancel)).setText("取消");
                ((TextView) dialog.findViewById(R.id.btn_ok)).setText("确认");
            }
        };

        // doModal returns the id of the pressed button, and only the OK button goes on to change
        // the order.
        if (dialog.doModal() == R.id.btn_ok) {
            // On success the list reloads so the row shows the confirmed status. On failure only a
            // toast appears and the list is unchanged.
            SetOrderStatusTask.setOrderStatus(MyApp.getUserToken(),
                    orderId, SetOrderStatusTask.STATUS_CONFIRMED,
                    () -> {
                        toast("成功确认收货!");
                        refreshAdapter();
                    },
                    () -> {
                        toast("确认收货失败, 请稍后再试!");
                    });
        }
    }

    /**
     * PayActivity calls this after a successful payment, and the reload moves the paid order out
     * of its waiting-to-pay state.
     */
    @Override
    public void paySuccess() {
        toast("支付成功!");
        refreshAdapter();
    }

    @Override
    public void payFail() {
        toast("支付失败或取消!");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in initContentView, so unregistering an activity that
        // was never registered is avoided.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBusUtil.unregister(this);
        }
    }

    /**
     * Delivered on the main thread. Any order status update reloads the whole list, whichever
     * order changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusUpdateEvent(Events.OnOrderStatusUpdateEvent onOrderStatusUpdateEvent) {
        refreshAdapter();
    }
}
