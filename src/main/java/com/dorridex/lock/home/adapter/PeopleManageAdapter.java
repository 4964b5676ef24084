/*
 * Lists lock users, one per row, showing the remark as the name and a label for how that user
 * unlocks, chosen from the numeric type.
 */
package com.dorridex.lock.home.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.lock.R;
import com.dorridex.lock.home.entity.bean.LockUser;

import java.util.List;

public class PeopleManageAdapter extends BaseQuickAdapter<LockUser, BaseViewHolder> {
    public PeopleManageAdapter(@LayoutRes int layoutResId, @Nullable List<LockUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockUser item) {
        helper.setText(R.id.tv_name, item.remark);
        // Type codes: 0 fingerprint, 1 password, 2 app, 4 card; any other code clears the type label.
        switch (item.type) {
            case 0:
                helper.setText(R.id.tv_type, "指纹");
                break;
            case 1:
                helper.setText(R.id.tv_type, "密码");
                break;
            case 2:
                helper.setText(R.id.tv_type, "APP");
                break;
            case 4:
                helper.setText(R.id.tv_type, "卡片");
                break;
            default:
                // Setting the text explicitly stops a recycled row from keeping the previous
                // user's label.
                helper.setText(R.id.tv_type, "");
                break;
        }
    }
}
