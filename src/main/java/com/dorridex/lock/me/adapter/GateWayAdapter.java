/*
 * Binds each GateWay to a list row, showing its mac in tv_name. It also registers tv_delete as a
 * child click target, so the owner's child-click listener receives delete taps with the row
 * position.
 */
package com.dorridex.lock.me.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.lock.R;
import com.dorridex.lock.home.entity.bean.GateWay;

import java.util.List;

public class GateWayAdapter extends BaseQuickAdapter<GateWay, BaseViewHolder> {

    public GateWayAdapter(@LayoutRes int layoutResId, @Nullable List<GateWay> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GateWay item) {
        helper.setText(R.id.tv_name, item.mac)
                .addOnClickListener(R.id.tv_delete);
    }
}
