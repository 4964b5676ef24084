/*
 * Binds order rows for a list: BaseQuickAdapter calls convert once for each item, passing its
 * OrderListInfoBean. convert fills the order number, goods name, amount, status label and colour,
 * and the operate button. It then loads the head image with Glide. All status-dependent text and
 * colour comes from the bean, so the adapter only decides the button's checked and visible state.
 */
package com.dorridex.lock.me.order.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.lock.R;
import com.dorridex.lock.me.order.entity.bean.OrderListInfoBean;

import java.util.List;

public class OrderInfoListAdapter extends BaseQuickAdapter<OrderListInfoBean, BaseViewHolder> {
    public OrderInfoListAdapter(@LayoutRes int layoutResId, @Nullable List<OrderListInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListInfoBean item) {
        // The price uses two decimals, so 12.5 shows as ¥12.50. The operate button is visible only
        // for status 0 and 2, and checked only for 0. Its taps are reported through the adapter's
        // item-child click listener, not the row click.
        helper.setText(R.id.orderNum, item.getOrder_sn())
                .setText(R.id.title, item.getGoods_name())
                .setText(R.id.price, String.format("¥%.2f", item.getOrder_amount()))
                .setText(R.id.operateType, item.getStatusStr())
                .setTextColor(R.id.operateType, item.getStatusTextColor())
                .setText(R.id.operateButton, item.getStatusOperateStr())
                .setChecked(R.id.operateButton, item.getStatus() == OrderListInfoBean.ORDER_STATUS_WAIT_TO_PAY)
                .setVisible(R.id.operateButton, item.getStatus() == OrderListInfoBean.ORDER_STATUS_WAIT_TO_PAY
                        || item.getStatus() == OrderListInfoBean.ORDER_STATUS_WAIT_FOR_DELIVERY)
                .addOnClickListener(R.id.operateButton);

        // getHead_img has already prefixed relative paths. dontAnimate skips Glide's transition,
        // so a reused row shows its new image directly.
        Glide.with(mContext).load(item.getHead_img()).dontAnimate().into((ImageView) helper.getView(R.id.icon));
    }
}
