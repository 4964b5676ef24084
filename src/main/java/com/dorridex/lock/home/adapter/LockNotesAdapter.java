/*
 * Renders unlock records grouped under section headers. Each record row shows a time, a status
 * icon, and text that starts with the user's name as a tappable link, followed by the content.
 * Tapping the name opens EditPeopleNickActivity with that record's unlock user id and name.
 * Connector lines above and below a row are hidden at section edges, so each group's line starts
 * at its first record and ends at its last.
 */
package com.dorridex.lock.home.adapter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorridex.lock.R;
import com.dorridex.lock.home.activity.EditPeopleNickActivity;
import com.dorridex.lock.home.entity.bean.LockNotes;

import java.util.List;

public class LockNotesAdapter extends BaseSectionQuickAdapter<LockNotes, BaseViewHolder> {

    public LockNotesAdapter(int layoutResId, int sectionHeadResId, List<LockNotes> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockNotes item) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(item.t.user);
        // The span covers only the name characters; for example, user "Tom" makes range 0..3
        // tappable, and the content appended after it stays plain text.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The row index comes from the view's tag, set at bind time, so the lookup uses
                // the data that is current when the tap happens.
                int position = (int) widget.getTag();
                Intent intent = new Intent(mContext, EditPeopleNickActivity.class);
                intent.putExtra("un_user_id", getData().get(position).t.unlock_user_id);
                intent.putExtra("remark", getData().get(position).t.user);
                mContext.startActivity(intent);
            }
        }, 0, item.t.user.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(item.t.content);

        ((TextView) helper.getView(R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) helper.getView(R.id.tv_content)).setTag(helper.getAdapterPosition());
        helper.setText(R.id.tv_time, item.t.time)
                .setText(R.id.tv_content, builder)
                .setImageResource(R.id.item_iv, (item.t.isError ? R.mipmap.ic_lock_notes_error : R.mipmap.ic_lock_notes_ok));
        // Both lines are reset to visible first because recycled holders may still carry lines
        // hidden for an earlier row.
        helper.setVisible(R.id.top_line, true).setVisible(R.id.bottom_line, true);
        if (getData().get(helper.getAdapterPosition() - 1).isHeader) {
            helper.setVisible(R.id.top_line, false);
        }
        // The last row is checked first, which also keeps position + 1 inside the list for the
        // next-header check.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setVisible(R.id.bottom_line, false);
        }else if(getData().get(helper.getAdapterPosition() + 1).isHeader) {
            helper.setVisible(R.id.bottom_line, false);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, LockNotes item) {
        helper.setText(R.id.tv_head, item.header);
    }
}
