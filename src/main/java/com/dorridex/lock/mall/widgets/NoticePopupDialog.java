/*
 * Shows a centered modal popup whose title, body and two buttons are filled from values stored
 * before the dialog is built. Callers set the title, content and button labels through the
 * setters, and then onDialogCreate finds the views in the layout and copies those values into
 * them. A button whose label is null or empty is hidden. Each button ends the modal with its own
 * result code, so the caller can tell which one was pressed.
 */
package com.dorridex.lock.mall.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorridex.lock.R;
import com.yzh.modaldialog.dialog.impl.PopupDialog;

public class NoticePopupDialog extends PopupDialog {

    protected TextView mTitleTextView;
    protected TextView contentTextView;
    protected TextView confirmBtn;
    protected TextView cancelBtn;
    private String cancel;

    protected String title;
    protected String confirm;
    protected CharSequence content;

    public NoticePopupDialog(@NonNull Context context) {
        super(context, R.layout.dialog_web_view_notices);
    }

    @Override
    protected void onDialogCreate(Dialog dialog, Bundle savedInstanceState) {
        setGravity(Gravity.CENTER);

        super.onDialogCreate(dialog, savedInstanceState);

        mTitleTextView = dialog.findViewById(R.id.titleTextView);
        contentTextView = dialog.findViewById(R.id.contentTextView);
        confirmBtn = dialog.findViewById(R.id.confirmBtn);
        cancelBtn = dialog.findViewById(R.id.cancelBtn);

        // Confirm ends the modal with BUTTON_NEGATIVE and cancel with BUTTON_NEUTRAL, so code that
        // reads the result must match these two codes rather than BUTTON_POSITIVE.
        confirmBtn.setOnClickListener(v -> endModal(Dialog.BUTTON_NEGATIVE));
        cancelBtn.setOnClickListener(v -> endModal(Dialog.BUTTON_NEUTRAL));

        mTitleTextView.setText(title);
        confirmBtn.setText(confirm);
        // TextUtils.isEmpty is true for both null and "", so a button whose setter was never
        // called is hidden; for example, calling only setConfirm shows a single button.
        confirmBtn.setVisibility(TextUtils.isEmpty(confirm) ? View.GONE : View.VISIBLE);
        cancelBtn.setText(cancel);
        cancelBtn.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
        contentTextView.setText(content);
    }

    /**
     * The setters only store values and never touch the views, so they take effect only when
     * called before onDialogCreate runs.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }
}
