/*
 * Renders a list of Lock items through BaseQuickAdapter, filling each row's tv_name with the
 * lock's lock_name. The row layout and the list itself come from the constructor arguments.
 */
package com.dorridex.lock.me.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.lock.R;
import com.dorridex.lock.home.entity.bean.Lock;

import java.util.List;

public class LockAdapter extends BaseQuickAdapter<Lock, BaseViewHolder> {

    public LockAdapter(@LayoutRes int layoutResId, @Nullable List<Lock> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Lock item) {
        helper.setText(R.id.tv_name, item.lock_name);
    }
}
