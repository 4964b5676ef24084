package com.dorridex.lock.me.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorridex.lock.R;

/**
 * Binds the views of OrderDetailsActivity into its fields and wires two click handlers. unbind()
 * undoes this and may run only once per instance.
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
    private OrderDetailsActivity target;

    /**
     * Kept so unbind() can still reach the addFeeAgreePolicyLayout view and detach its listener
     * after the target's own field has been nulled.
     */
    private View view2131296284;
    /**
     * Same role for the addFeePolicy view.
     */
    private View view2131296291;

    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        // Looks views up from the window's decor view, so the activity must have set its content
        // view before this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
        this.target = target;

        // Every lookup here is required. A missing id, or a view of the wrong type, throws at bind
        // time with the quoted field name in the message. Any layout edit that drops or retypes
        // one of these views stops the screen from opening.
        target.statusImageView = Utils.findRequiredViewAsType(source, R.id.statusImageView, "field 'statusImageView'", ImageView.class);
        target.statusTextView = Utils.findRequiredViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
        target.diliveryStatusLayout = Utils.findRequiredView(source, R.id.diliveryStatusLayout, "field 'diliveryStatusLayout'");
        target.diliveryStatus = Utils.findRequiredViewAsType(source, R.id.diliveryStatus, "field 'diliveryStatus'", TextView.class);
        target.diliveryCoTextView = Utils.findRequiredViewAsType(source, R.id.diliveryCoTextView, "field 'diliveryCoTextView'", TextView.class);
        target.diliveryNumTextView = Utils.findRequiredViewAsType(source, R.id.diliveryNumTextView, "field 'diliveryNumTextView'", TextView.class);
        target.diliveryStatusLayoutSeperator = Utils.findRequiredView(source, R.id.diliveryStatusLayoutSeperator, "field 'diliveryStatusLayoutSeperator'");
        target.userTextView = Utils.findRequiredViewAsType(source, R.id.userTextView, "field 'userTextView'", TextView.class);
        target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", TextView.class);
        target.addressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'addressTextView'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.needInstall = Utils.findRequiredViewAsType(source, R.id.needInstall, "field 'needInstall'", TextView.class);
        target.installStatus = Utils.findRequiredViewAsType(source, R.id.installStatus, "field 'installStatus'", TextView.class);
        target.feeCaption = Utils.findRequiredViewAsType(source, R.id.feeCaption, "field 'feeCaption'", TextView.class);
        target.feeTextView = Utils.findRequiredViewAsType(source, R.id.feeTextView, "field 'feeTextView'", TextView.class);
        target.installFeelayout = Utils.findRequiredView(source, R.id.installFeelayout, "field 'installFeelayout'");
        target.installFeeTextView = Utils.findRequiredViewAsType(source, R.id.installFeeTextView, "field 'installFeeTextView'", TextView.class);
        target.discountLayout = Utils.findRequiredView(source, R.id.discountLayout, "field 'discountLayout'");
        target.discountCaption = Utils.findRequiredViewAsType(source, R.id.discountCaption, "field 'discountCaption'", TextView.class);
        target.discountTextView = Utils.findRequiredViewAsType(source, R.id.discountTextView, "field 'discountTextView'", TextView.class);
        target.addFeeLayout = Utils.findRequiredView(source, R.id.addFeeLayout, "field 'addFeeLayout'");
        target.actualFeeLayou = Utils.findRequiredView(source, R.id.actualFeeLayou, "field 'actualFeeLayou'");
        target.addFeeTextView = Utils.findRequiredViewAsType(source, R.id.addFeeTextView, "field 'addFeeTextView'", TextView.class);
        target.actualFeeTextView = Utils.findRequiredViewAsType(source, R.id.actualFeeTextView, "field 'actualFeeTextView'", TextView.class);
        target.orderNum = Utils.findRequiredViewAsType(source, R.id.orderNum, "field 'orderNum'", TextView.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", TextView.class);
        target.payType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'payType'", TextView.class);
        target.payTime = Utils.findRequiredViewAsType(source, R.id.payTime, "field 'payTime'", TextView.class);
        target.diliveriedTime = Utils.findRequiredViewAsType(source, R.id.diliveriedTime, "field 'diliveriedTime'", TextView.class);
        target.diliveriedTimeCaption = Utils.findRequiredViewAsType(source, R.id.diliveriedTimeCaption, "field 'diliveriedTimeCaption'", TextView.class);
        // addFeeAgreePolicyLayout and addFeePolicy both call addFeeInfoClicked. The debouncing
        // listener keeps a fast double tap from running it twice.
        View view = Utils.findRequiredView(source, R.id.addFeeAgreePolicyLayout, "field 'addFeeAgreePolicyLayout' and method 'addFeeInfoClicked'");
        target.addFeeAgreePolicyLayout = view;
        view2131296284 = view;
        // The listener captures target, so it keeps the activity reachable until unbind() removes
        // it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addFeeInfoClicked();
            }
        });
        target.refundPolicyLayout = Utils.findRequiredView(source, R.id.refundPolicyLayout, "field 'refundPolicyLayout'");
        target.bottomLayout = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
        target.priceLayout = Utils.findRequiredView(source, R.id.priceLayout, "field 'priceLayout'");
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        view = Utils.findRequiredView(source, R.id.addFeePolicy, "field 'addFeePolicy' and method 'addFeeInfoClicked'");
        // The plain view goes to the listener field, while the target field gets a TextView cast
        // that throws if the layout uses another view type.
        target.addFeePolicy = Utils.castView(view, R.id.addFeePolicy, "field 'addFeePolicy'", TextView.class);
        view2131296291 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addFeeInfoClicked();
            }
        });
        target.operateButton = Utils.findRequiredViewAsType(source, R.id.operateButton, "field 'operateButton'", CheckedTextView.class);
        target.refundStatusTextView = Utils.findRequiredViewAsType(source, R.id.refundStatusTextView, "field 'refundStatusTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailsActivity target = this.target;
        // A second unbind() throws instead of doing nothing. Clearing target right after the check
        // makes every later call fail the same way.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each reference lets the views be released with the activity. Fields left set
        // would keep the whole view tree alive.
        target.statusImageView = null;
        target.statusTextView = null;
        target.diliveryStatusLayout = null;
        target.diliveryStatus = null;
        target.diliveryCoTextView = null;
        target.diliveryNumTextView = null;
        target.diliveryStatusLayoutSeperator = null;
        target.userTextView = null;
        target.mobileTextView = null;
        target.addressTextView = null;
        target.icon = null;
        target.title = null;
        target.needInstall = null;
        target.installStatus = null;
        target.feeCaption = null;
        target.feeTextView = null;
        target.installFeelayout = null;
        target.installFeeTextView = null;
        target.discountLayout = null;
        target.discountCaption = null;
        target.discountTextView = null;
        target.addFeeLayout = null;
        target.actualFeeLayou = null;
        target.addFeeTextView = null;
        target.actualFeeTextView = null;
        target.orderNum = null;
        target.cancelButton = null;
        target.payType = null;
        target.payTime = null;
        target.diliveriedTime = null;
        target.diliveriedTimeCaption = null;
        target.addFeeAgreePolicyLayout = null;
        target.refundPolicyLayout = null;
        target.bottomLayout = null;
        target.priceLayout = null;
        target.price = null;
        target.addFeePolicy = null;
        target.operateButton = null;
        target.refundStatusTextView = null;

        // Detaching the listeners stops a late click from calling addFeeInfoClicked on an activity
        // whose fields are already null.
        view2131296284.setOnClickListener(null);
        view2131296284 = null;
        view2131296291.setOnClickListener(null);
        view2131296291 = null;
    }
}
