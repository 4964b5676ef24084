package com.dorridex.lock.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.dorridex.lock.R;

/**
 * Binds the order form's fields and its click handlers; unbind reverses all of it.
 */
public class OrderConfirmActivity_ViewBinding implements Unbinder {
    private OrderConfirmActivity target;

    private View viewClickToShare;
    private View viewDistrict;
    private View viewOperateButton;
    private View viewAddFeeInfoCaption;
    private View viewAddFeeInfoIcon;
    private View viewInstallFeeInfoCaption;
    private View viewInstallFeeInfoIcon;

    @UiThread
    public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
        // Binds against the window's decor view, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
        this.target = target;

        View view;
        // Layout containers are bound as plain View, so any view type with that id is accepted.
        target.shareBonusArea = Utils.findRequiredView(source, R.id.shareBonusArea, "field 'shareBonusArea'");
        target.shareTextView = Utils.findRequiredViewAsType(source, R.id.shareTextView, "field 'shareTextView'", TextView.class);
        // One lookup serves both the field and the listener; castView only checks the type.
        view = Utils.findRequiredView(source, R.id.clickToShareTextView, "field 'clickToShareTextView' and method 'onShareClicked'");
        target.clickToShareTextView = Utils.castView(view, R.id.clickToShareTextView, "field 'clickToShareTextView'", TextView.class);
        viewClickToShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClicked();
            }
        });
        target.userTextView = Utils.findRequiredViewAsType(source, R.id.userTextView, "field 'userTextView'", EditText.class);
        target.mobileTextView = Utils.findRequiredViewAsType(source, R.id.mobileTextView, "field 'mobileTextView'", EditText.class);
        view = Utils.findRequiredView(source, R.id.districtTextView, "field 'districtTextView' and method 'onDistrictTextView'");
        target.districtTextView = Utils.castView(view, R.id.districtTextView, "field 'districtTextView'", TextView.class);
        viewDistrict = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDistrictTextView();
            }
        });
        target.addressTextView = Utils.findRequiredViewAsType(source, R.id.addressTextView, "field 'addressTextView'", EditText.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.installCheckBox = Utils.findRequiredViewAsType(source, R.id.installCheckBox, "field 'installCheckBox'", SwitchView.class);
        target.addFeeCheckBox = Utils.findRequiredViewAsType(source, R.id.addFeeCheckBox, "field 'addFeeCheckBox'", SwitchView.class);
        target.feeCaption = Utils.findRequiredViewAsType(source, R.id.feeCaption, "field 'feeCaption'", TextView.class);
        target.feeTextView = Utils.findRequiredViewAsType(source, R.id.feeTextView, "field 'feeTextView'", TextView.class);
        target.installFeelayout = Utils.findRequiredView(source, R.id.installFeelayout, "field 'installFeelayout'");
        target.installFeeTextView = Utils.findRequiredViewAsType(source, R.id.installFeeTextView, "field 'installFeeTextView'", TextView.class);
        target.addFeelayout = Utils.findRequiredView(source, R.id.addFeelayout, "field 'addFeelayout'");
        target.addFeeDescLayout = Utils.findRequiredView(source, R.id.addFeeDescLayout, "field 'addFeeDescLayout'");
        target.addFeeTextView = Utils.findRequiredViewAsType(source, R.id.addFeeTextView, "field 'addFeeTextView'", TextView.class);
        target.discountLayout = Utils.findRequiredView(source, R.id.discountLayout, "field 'discountLayout'");
        target.discountCaption = Utils.findRequiredViewAsType(source, R.id.discountCaption, "field 'discountCaption'", TextView.class);
        target.discountTextView = Utils.findRequiredViewAsType(source, R.id.discountTextView, "field 'discountTextView'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        view = Utils.findRequiredView(source, R.id.operateButton, "field 'operateButton' and method 'onPayClicked'");
        target.operateButton = Utils.castView(view, R.id.operateButton, "field 'operateButton'", CheckedTextView.class);
        viewOperateButton = view;
        // The debouncing listener keeps a fast double tap from calling onPayClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayClicked();
            }
        });
        // The caption and the icon both call addFeeInfoClicked, so tapping either behaves the
        // same.
        view = Utils.findRequiredView(source, R.id.addFeeInfoCaption, "method 'addFeeInfoClicked'");
        viewAddFeeInfoCaption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addFeeInfoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.addFeeInfoIcon, "method 'addFeeInfoClicked'");
        viewAddFeeInfoIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addFeeInfoClicked();
            }
        });
        // As with the add-fee pair, the caption and the icon share installFeeInfoClicked.
        view = Utils.findRequiredView(source, R.id.installFeeInfoCaption, "method 'installFeeInfoClicked'");
        viewInstallFeeInfoCaption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.installFeeInfoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.installFeeInfoIcon, "method 'installFeeInfoClicked'");
        viewInstallFeeInfoIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.installFeeInfoClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderConfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind fails at the check above.
        this.target = null;

        target.shareBonusArea = null;
        target.shareTextView = null;
        target.clickToShareTextView = null;
        target.userTextView = null;
        target.mobileTextView = null;
        target.districtTextView = null;
        target.addressTextView = null;
        target.icon = null;
        target.title = null;
        target.installCheckBox = null;
        target.addFeeCheckBox = null;
        target.feeCaption = null;
        target.feeTextView = null;
        target.installFeelayout = null;
        target.installFeeTextView = null;
        target.addFeelayout = null;
        target.addFeeDescLayout = null;
        target.addFeeTextView = null;
        target.discountLayout = null;
        target.discountCaption = null;
        target.discountTextView = null;
        target.price = null;
        target.operateButton = null;

        // Click-only views are reachable only through these cached references, so their listeners
        // are removed here.
        viewClickToShare.setOnClickListener(null);
        viewClickToShare = null;
        viewDistrict.setOnClickListener(null);
        viewDistrict = null;
        viewOperateButton.setOnClickListener(null);
        viewOperateButton = null;
        viewAddFeeInfoCaption.setOnClickListener(null);
        viewAddFeeInfoCaption = null;
        viewAddFeeInfoIcon.setOnClickListener(null);
        viewAddFeeInfoIcon = null;
        viewInstallFeeInfoCaption.setOnClickListener(null);
        viewInstallFeeInfoCaption = null;
        viewInstallFeeInfoIcon.setOnClickListener(null);
        viewInstallFeeInfoIcon = null;
    }
}
