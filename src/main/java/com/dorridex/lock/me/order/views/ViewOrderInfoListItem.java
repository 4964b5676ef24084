/*
 * A FrameLayout that keeps an OrderListInfoBean reference and nothing more. It inflates no layout
 * and shows nothing from the bean.
 */
package com.dorridex.lock.me.order.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorridex.lock.me.order.entity.bean.OrderListInfoBean;

public class ViewOrderInfoListItem extends FrameLayout {
    OrderListInfoBean orderInfoBean;

    /**
     * All three constructors only forward to FrameLayout, so the view can be built in code or
     * inflated from XML.
     */
    public ViewOrderInfoListItem(@NonNull Context context) {
        super(context);
    }

    public ViewOrderInfoListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewOrderInfoListItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores the reference. Nothing is redrawn, and the field stays null until this is
     * called.
     */
    public void setOrderInfoBean(OrderListInfoBean orderInfoBean) {
        this.orderInfoBean = orderInfoBean;
    }
}
