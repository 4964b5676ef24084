/*
 * Shows gateways as rows titled with each gateway's mac field and marks one row as chosen by
 * swapping its icon. The chosen index lives in choosePosition, and setChoosePosition redraws every
 * row so the old mark is cleared.
 */
package com.dorridex.lock.home.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.lock.R;
import com.dorridex.lock.home.entity.bean.GateWay;

import java.util.List;

public class ChooseGatewaysAdapter extends BaseQuickAdapter<GateWay, BaseViewHolder> {

    /**
     * The index starts at 0, so the first row shows as chosen before any call.
     */
    private int choosePosition = 0;

    public ChooseGatewaysAdapter(int layoutResId, @Nullable List<GateWay> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GateWay item) {
        // Every bind sets the plain icon first, so a recycled row never keeps an old highlight.
        helper.setText(R.id.tv_title, item.mac)
                .setImageResource(R.id.iv_choose, R.mipmap.ic_choose_gateway);
        if (helper.getAdapterPosition() == choosePosition){
            helper.setImageResource(R.id.iv_choose, R.mipmap.ic_choose_gateway_pro);
        }
    }

    public void setChoosePosition(int choosePosition) {
        this.choosePosition = choosePosition;
        notifyDataSetChanged();
    }

    public int getChoosePosition() {
        return choosePosition;
    }
}
