/*
 * Shows one order's details, fetched by the id taken from the launch extras, and lets the user
 * pay, cancel, request a refund or confirm receipt. getBundleExtras stores the id, and initView
 * sets up the title bar and starts the detail request, so orderId must be set before initView runs
 * or the request sends the empty default. The request's callback fills the views through
 * setupUisByOrderDetailsBean, using the bean's predicate methods. Confirm, refund, cancel and a
 * successful payment all call initView again, so the page reloads from the server rather than
 * editing views locally. Payment uses the inherited payAli and payWechat, whose outcome arrives at
 * paySuccess or payFail.
 */
package com.dorridex.lock.me.order;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorridex.lock.R;
import com.dorridex.lock.common.MyApp;
import com.dorridex.lock.common.http.HttpUtils;
import com.dorridex.lock.mall.entity.beans.PayInfo;
import com.dorridex.lock.mall.entity.response.BaseDataResponse;
import com.dorridex.lock.mall.tasks.SetOrderStatusTask;
import com.dorridex.lock.mall.utils.Utils;
import com.dorridex.lock.mall.widgets.NoticePopupDialog;
import com.dorridex.lock.me.order.entity.bean.OrderDetailsBean;
import com.dorridex.lock.me.order.entity.response.OrderDetailsInfoResponse;
import com.dorridex.lock.pay.PayActivity;
import com.yzh.modaldialog.dialog.impl.SelectorDialog;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends PayActivity to get payAli and payWechat and the paySuccess and payFail callbacks
 * overridden at the end.
 */
public class OrderDetailsActivity extends PayActivity {

    /**
     * Extras key whose value getBundleExtras copies into orderId.
     */
    public static final String ORDER_ID = "order_id";

    @BindView(R.id.statusImageView)
    ImageView statusImageView;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.orderNum)
    TextView orderNum;
    @BindView(R.id.payType)
    TextView payType;
    @BindView(R.id.payTime)
    TextView payTime;
    @BindView(R.id.diliveriedTimeCaption)
    TextView diliveriedTimeCaption;
    @BindView(R.id.diliveriedTime)
    TextView diliveriedTime;
    @BindView(R.id.priceLayout)
    View priceLayout;
    @BindView(R.id.feeCaption)
    TextView feeCaption;
    @BindView(R.id.feeTextView)
    TextView feeTextView;
    @BindView(R.id.userTextView)
    TextView userTextView;
    @BindView(R.id.mobileTextView)
    TextView mobileTextView;
    @BindView(R.id.addressTextView)
    TextView addressTextView;
    @BindView(R.id.statusTextView)
    TextView statusTextView;
    @BindView(R.id.refundPolicyLayout)
    View refundPolicyLayout;
    @BindView(R.id.diliveryCoTextView)
    TextView diliveryCoTextView;
    @BindView(R.id.diliveryNumTextView)
    TextView diliveryNumTextView;
    @BindView(R.id.diliveryStatusLayout)
    View diliveryStatusLayout;
    @BindView(R.id.diliveryStatusLayoutSeperator)
    View diliveryStatusLayoutSeperator;
    @BindView(R.id.addFeePolicy)
    TextView addFeePolicy;
    @BindView(R.id.addFeeLayout)
    View addFeeLayout;
    @BindView(R.id.needInstall)
    TextView needInstall;
    @BindView(R.id.installFeeTextView)
    TextView installFeeTextView;
    @BindView(R.id.installFeelayout)
    View installFeelayout;
    @BindView(R.id.addFeeTextView)
    TextView addFeeTextView;
    @BindView(R.id.discountTextView)
    TextView discountTextView;
    @BindView(R.id.discountLayout)
    View discountLayout;
    @BindView(R.id.actualFeeTextView)
    TextView actualFeeTextView;
    @BindView(R.id.diliveryStatus)
    TextView diliveryStatus;
    @BindView(R.id.operateButton)
    CheckedTextView operateButton;
    @BindView(R.id.cancelButton)
    TextView cancelButton;
    @BindView(R.id.refundStatusTextView)
    TextView refundStatusTextView;
    @BindView(R.id.discountCaption)
    TextView discountCaption;
    @BindView(R.id.addFeeAgreePolicyLayout)
    View addFeeAgreePolicyLayout;
    @BindView(R.id.installStatus)
    TextView installStatus;
    @BindView(R.id.actualFeeLayou)
    View actualFeeLayou;
    @BindView(R.id.bottomLayout)
    View bottomLayout;

    /**
     * Starts empty so that null extras leave a defined value; initView sends it to the server as
     * the order id.
     */
    String orderId = "";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_details);
        // Binding must come after setContentView so the @BindView fields and the @OnClick handler
        // find their views in this layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        setTitle("订单详情");
        // Each tap on the right title button fetches the customer-service number anew and dials it
        // through tryToCallKefu.
        setTitleRight("客服", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog();
                HttpUtils.getHttpApi().getKefudianhua().enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        try {
                            // Dismissed before parsing so the loading dialog closes even when the
                            // body cannot be parsed.
                            dissmissLoadingDialog();
                            JSONObject json_ = new JSONObject(response.body());
                            String phone = json_.optString("data");
                            // An empty data field makes no call and shows no message; a parse
                            // failure also stays silent apart from the stack trace.
                            if(!TextUtils.isEmpty(phone)) {
                                tryToCallKefu(phone);
                            }
                        } catch (JSONException | NullPointerException e) { // no body on an HTTP error
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dissmissLoadingDialog();
                        toast("获取客服电话失败, 请稍后重试!");
                    }
                });
            }
        });

        // The detail callback renders the data only when success equals 1; any other value shows
        // the server's msg as a toast.
        Callback<String> callback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissmissLoadingDialog();
                OrderDetailsInfoResponse orderDetailsBean = new OrderDetailsInfoResponse();
                orderDetailsBean.parse(response.body());
                if (orderDetailsBean.success == 1) {
                    setupUisByOrderDetailsBean(orderDetailsBean.data);
                }
                else {
                    toast(orderDetailsBean.msg);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissmissLoadingDialog();
                toast(t.getMessage());
            }
        };

        showLoadingDialog();
        // String concatenation always yields a string, so a null orderId is sent as the text null.
        HttpUtils.getHttpApi().getOrderInfo(MyApp.getUserToken(), ""+orderId).enqueue(callback);
    }

    /**
     * Below API 23 CALL_PHONE is granted at install time, so it dials at once; from API 23 it
     * dials only if the permission is already held, otherwise it asks for it with request code
     * 1001.
     */
    private void tryToCallKefu(String phone) {
        // android 6.0运行时权限请求
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Utils.callPhones(this, phone);
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // The phone number is not kept, so after granting the user has to tap the button
                // again; onRequestPermissionsResult reports only denials.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1001);
            }
            else {
                Utils.callPhones(this, phone);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Shows one toast for each denied entry in grantResults; a grant, or an empty result
        // array, shows nothing.
        if (requestCode == 1001) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    toast("程序需要拨打电话权限才能给客服打电话!");
                }
            }
        }
    }

    /**
     * Does nothing when data is null or statusImageView is null; otherwise sets every section's
     * text and uses the bean's predicates to show or hide it.
     */
    private void setupUisByOrderDetailsBean(OrderDetailsBean data) {
        if (data != null && statusImageView != null) {

            // The numeric status code is used directly as the drawable level of the status image.
            statusImageView.setImageLevel(data.getStatus());
            statusTextView.setText(data.getStatusStr());     // 订单状态文字

            userTextView.setText(data.getConsignee());           // 收货人
            mobileTextView.setText(data.getPhone());             // 收货人电话
            addressTextView.setText(data.getFullAddress());      // 收货人地址

            title.setText(data.getGoods_name());            // 锁类型

            // 显示退款信息
            boolean needShowRefundInfo = data.needShowRefundStatus();
            refundStatusTextView.setVisibility(needShowRefundInfo ? View.VISIBLE : View.GONE);
            // The refund text is set even while hidden, so the view always holds the latest value.
            refundStatusTextView.setText(data.getRefundStatusStr());

            boolean isInDelivery = data.showDeliveryStatus();
            diliveryStatusLayout.setVisibility(isInDelivery ? View.VISIBLE : View.GONE);
            diliveryStatusLayoutSeperator.setVisibility(isInDelivery ? View.VISIBLE : View.GONE);
            if (isInDelivery) {
                // Inside the delivery section, ORDER_STATUS_WAIT_FOR_DELIVERY shows the in-transit
                // message and any other status shows the delivered message.
                diliveryStatus.setText(data.getStatus() == OrderDetailsBean.ORDER_STATUS_WAIT_FOR_DELIVERY ? "快递小哥正在为您飞奔送货中..." : "快递小哥已为您完成配送");    // 运送状态描述
                diliveryCoTextView.setText(data.getExpress_name());      // 快递公司
                diliveryNumTextView.setText(data.getExpress_no());        // 快递单号
            }

            feeTextView.setText(getPriceStr(data.getGoods_price()));      // 锁费用


            // 价格数据
            boolean needInstall = data.isIs_install();
            installStatus.setText(needInstall ? "需要上门安装" : "无需上门安装");

            // The install row appears only when installation is wanted and its fee is above 0, so
            // a needed install with fee 0 stays hidden even though its text is still set.
            installFeelayout.setVisibility(needInstall && data.getInstall_fee() > 0 ? View.VISIBLE : View.GONE);
            if (needInstall) {
                installFeeTextView.setText("+" + getPriceStr(data.getInstall_fee()));
            }

            boolean isAddedType = data.isAddedType();
            addFeeLayout.setVisibility(isAddedType ? View.VISIBLE : View.GONE);
            // The added-fee text is set whatever isAddedType returns; only the row's visibility
            // depends on it.
            addFeeTextView.setText("+" + getPriceStr(data.getAdded_fee()));

            // Only a positive discount is shown, prefixed with a minus sign, for example 5.5 gives
            // -¥5.50.
            boolean needShowDiscount = data.getDiscount_amount() > 0;
            discountLayout.setVisibility(needShowDiscount ? View.VISIBLE : View.GONE);
            if (needShowDiscount) {
                discountTextView.setText("-" + getPriceStr(data.getDiscount_amount()));
            }

            // The paid-amount row appears only for paid orders, but its text is always filled from
            // order_amount.
            actualFeeLayou.setVisibility(data.isPaied() ? View.VISIBLE : View.GONE);
            actualFeeTextView.setText(getPriceStr(data.getOrder_amount()));      // 实付款

            orderNum.setText(data.getOrder_sn());             // 订单编号
            // Pay type 0 is labelled Alipay and every other value is labelled WeChat.
            payType.setText(data.getPay_type() == 0 ? "支付宝支付" : "微信支付");   // 支付方式
            payTime.setText(data.getCreate_time());              // 创建时间

            // The delivered-time pair appears only for ORDER_STATUS_FINISHED and shows update_time
            // as the receipt time.
            boolean isDeliveried = data.getStatus() == OrderDetailsBean.ORDER_STATUS_FINISHED;        // 已收货
            diliveriedTimeCaption.setVisibility(isDeliveried ? View.VISIBLE : View.GONE);
            diliveriedTime.setVisibility(isDeliveried ? View.VISIBLE : View.GONE);
            if(isDeliveried) {
                diliveriedTime.setText(data.getUpdate_time());      // 更新时间
            }

            boolean showAddedFeeAgree = data.showAddedFeeAgreeTips();
            addFeeAgreePolicyLayout.setVisibility(showAddedFeeAgree ? View.VISIBLE : View.GONE);

            // 退款政策提示
            boolean needShowRefundLayout = data.showRefundPolicyTips();
            refundPolicyLayout.setVisibility(needShowRefundLayout ? View.VISIBLE : View.GONE);

            bottomLayout.setVisibility(data.showBottomLayout() ? View.VISIBLE : View.GONE);

            // 价格盒子
            boolean needShowPriceLayout = data.showPriceLayout();
            priceLayout.setVisibility(needShowPriceLayout ? View.VISIBLE : View.GONE);
            // The headline price uses order_amount, the same value as the paid-amount row.
            price.setText(getPriceStr(data.getOrder_amount()));
            addFeePolicy.setVisibility(data.showAddedFeePolicyInPriceArea() ? View.VISIBLE : View.GONE);

            // 操作按钮
            boolean needShowOperateButton = data.showOperateButton();
            operateButton.setVisibility(needShowOperateButton ? View.VISIBLE : View.GONE);
            // Checked only while the order awaits payment, so the button's checked state tells the
            // pay action apart from refund and confirm.
            operateButton.setChecked(data.getStatus() == OrderDetailsBean.ORDER_STATUS_WAIT_TO_PAY);
            operateButton.setText(data.getOperateButtonCaptionStr());
            // The tap handler tests waiting to pay, then refundable, then waiting for delivery,
            // and acts on the first that holds; if none holds, a tap does nothing. It captures
            // this render's bean, so a reload through initView installs a new listener with fresh
            // data.
            operateButton.setOnClickListener(view -> {
                if (data.isWaitToPay()) {       // 待付款
                    tryToPayOrder(data.getOrder_id());
                } else if (data.isRefundable()) {     // 可申请退款
                    tryToRefund(data.getOrder_id());
                } else if (data.isWaitForDelivery()) {     // 已发货
                    tryToConfirmDelivery(data.getOrder_id());
                }
            });

            boolean needShowCancelButton = data.isWaitToPay();
            cancelButton.setVisibility(needShowCancelButton ? View.VISIBLE : View.GONE);
            // The listener is attached even while the button is hidden; it only cancels after the
            // dialog confirms.
            cancelButton.setOnClickListener(view -> tryToCancel(data.getOrder_id()));

            // Loads the order's head image with a placeholder; dontAnimate shows the result
            // without a transition.
            Glide.with(this).load(data.getHead_img())
                    .placeholder(R.drawable.ssdk_oks_classic_telegram)
                    .dontAnimate()
                    .into(icon);
        }
    }

    // 确认是否已经收货
    private void tryToConfirmDelivery(String order_id) {
        // 弹窗确认是否真的收货
        int result = new SelectorDialog(this, R.layout.dialog_default) {
            @Override
            protected void onDialogCreate(Dialog dialog, Bundle savedInstanceState) {
                setGravity(Gravity.CENTER);
                super.onDialogCreate(dialog, savedInstanceState);

                ((TextView) dialog.findViewById(R.id.tv_message)).setText("确认已经收到货了吗？");
                ((TextView) dialog.findViewById(R.id.btn_cancel)).setText("取消");
                ((TextView) dialog.findViewById(R.id.btn_ok)).setText("确认");
            }
        }.doModal();

        // doModal returns the id of the pressed button, and only btn_ok proceeds.
        if(result == R.id.btn_ok) {
            // The confirmed status is sent only after btn_ok; success toasts and reloads the whole
            // page through initView, failure only toasts.
            SetOrderStatusTask.setOrderStatus(MyApp.getUserToken(), order_id, SetOrderStatusTask.STATUS_CONFIRMED,
                    () -> {
                        // 成功确认收货
                        toast("成功确认收货!");
                        initView();
                    },
                    () -> toast("确认收货失败, 请稍后再试!"));
        }
    }

    /**
     * Fetches the refund rules as HTML, shows them in a modal dialog, and sends the refund status
     * only for one dialog result.
     */
    private void tryToRefund(String order_id) {
        showLoadingDialog();
        HttpUtils.getHttpApi().getRefundInfo().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    dissmissLoadingDialog();
                    JSONObject json_ = new JSONObject(response.body());
                    String content = json_.optString("data");
                    NoticePopupDialog dialog = new NoticePopupDialog(OrderDetailsActivity.this);
                    dialog.setTitle("退款规则");
                    // The rules are HTML from the server's data field, so Html.fromHtml renders
                    // their markup inside the dialog.
                    dialog.setContent(Html.fromHtml(content));
                    dialog.setConfirm("退款");
                    dialog.setCancel("取消");
                    // Only a result of Dialog.BUTTON_NEGATIVE sends STATUS_REFUND; any other
                    // result sends nothing.
                    if(dialog.doModal() == Dialog.BUTTON_NEGATIVE) {
                        SetOrderStatusTask.setOrderStatus(MyApp.getUserToken(), order_id, SetOrderStatusTask.STATUS_REFUND,
                                () -> {
                                    toast("成功申请退款!");
                                    initView();
                                },
                                () -> toast("申请退款失败, 请稍后再试!"));
                    }
                } catch(JSONException | NullPointerException e) { // no body on an HTTP error
                    e.printStackTrace();
                    // Unlike the phone lookup, a parse failure here is reported to the user as
                    // well as logged.
                    toast("获取退款规则说明失败, 请稍后再试!");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissmissLoadingDialog();
                toast("获取退款规则说明失败, 请稍后再试!");
            }
        });
    }

    private void tryToCancel(String orderId) {
        // cancel order
        int result = new SelectorDialog(this, R.layout.dialog_default) {
            @Override
            protected void onDialogCreate(Dialog dialog, Bundle savedInstanceState) {
                setGravity(Gravity.CENTER);
                super.onDialogCreate(dialog, savedInstanceState);

                ((TextView) dialog.findViewById(R.id.tv_message)).setText("确定取消该订单吗?");
                ((TextView) dialog.findViewById(R.id.btn_cancel)).setText("确定取消");
                ((TextView) dialog.findViewById(R.id.btn_ok)).setText("暂不取消");
            }
        }.doModal();

        // In this dialog btn_cancel carries the confirm-cancel label and btn_ok the keep-order
        // label, so btn_cancel is the button that cancels; the labels and this check must change
        // together.
        if(result == R.id.btn_cancel) {
            SetOrderStatusTask.setOrderStatus(MyApp.getUserToken(), orderId, SetOrderStatusTask.STATUS_CANCEL,
                    () -> {
                        // 成功调用取消订单接口
                        toast("成功取消订单!");
                        initView();
                    },
                    () -> toast("取消失败, 请稍后再试!"));
        }
    }

    /**
     * Fetches the payment parameters for the order and hands them to the inherited payment flow
     * that matches the returned pay type.
     */
    private void tryToPayOrder(String order_id) {
        showLoadingDialog();
        HttpUtils.getHttpApi().getPayInfo(MyApp.getUserToken(), order_id).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dissmissLoadingDialog();
                BaseDataResponse<PayInfo> payInfoResponse = new BaseDataResponse<PayInfo>(PayInfo.class);
                payInfoResponse.parse(response.body());
                // A null data, for example from an error reply, ends quietly with only the loading
                // dialog closed.
                if(payInfoResponse.data != null) {
                    // Pay type 0 takes the amount, subject and order number from the Alipay block;
                    // any other type passes the WeChat JSON instead.
                    if (payInfoResponse.data.getPay_type() == 0) {
                        payAli(
                                payInfoResponse.data.getAlipay_info().getTotal_amount(),
                                payInfoResponse.data.getAlipay_info().getSubject(),
                                payInfoResponse.data.getAlipay_info().getOrder_sn()
                        );
                    } else {
                        payWechat(payInfoResponse.data.getWxPayJson());
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissmissLoadingDialog();
                toast("获取订单支付信息失败, 请稍后再试!");
            }
        });
    }

    /**
     * The price-area policy link and the agreement layout's button both open the same value-added
     * service explanation.
     */
    @OnClick({R.id.addFeePolicy, R.id.addFeeAgree})
    protected void addFeeInfoClicked() {
        showLoadingDialog();
        HttpUtils.getHttpApi().getZengzhifuwu().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    dissmissLoadingDialog();
                    JSONObject json_ = new JSONObject(response.body());
                    String content = json_.optString("data");
                    NoticePopupDialog dialog = new NoticePopupDialog(OrderDetailsActivity.this);
                    dialog.setTitle("增值服务说明");
                    dialog.setContent(Html.fromHtml(content));
                    dialog.setConfirm("知道了");
                    // The dialog has only a confirm button and its result is ignored, since it is
                    // purely informational.
                    dialog.doModal();
                } catch(JSONException | NullPointerException e) { // no body on an HTTP error
                    e.printStackTrace();
                    toast("获取增值服务说明失败, 请稍后再试!");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dissmissLoadingDialog();
                toast("获取增值服务说明失败, 请稍后再试!");
            }
        });
    }

    /**
     * 获取一个价格字符串
     */
    static String getPriceStr(float price) {
        // Formats with two decimals after the yuan sign, for example 12.5f gives ¥12.50;
        // String.format uses the default locale, which can change the decimal separator.
        return String.format("¥%.2f", price);
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Null extras keep the current id; extras without the key set orderId to null.
        orderId = extras != null ? extras.getString(ORDER_ID) : orderId;
    }

    @Override
    public void paySuccess() {
        toast("支付成功!");
        // Reloads the details so the page shows the order's state after payment.
        initView();
    }

    @Override
    public void payFail() {
        // No reload follows, so the page stays as it was last rendered.
        toast("支付失败或取消!");
    }
}
