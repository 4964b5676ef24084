// Stand-in for the yzh modal-dialog library (com.yzh.modaldialog), not the real library.
// A dialog built from a layout; doModal() shows it and blocks the calling (main) thread by running
// that thread's message queue until endModal(code) (or a dismiss, which ends with 0), then
// returns the code.
package com.yzh.modaldialog.dialog.impl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.lang.reflect.Method;

public class PopupDialog {

    protected Context mContext;
    private final int layoutResId;
    private final int theme;
    private int gravity = Gravity.BOTTOM;
    private boolean cancelOnClickOutside = true;
    private Dialog dialog;
    private View contentView;
    private boolean ended;
    private int result;

    public PopupDialog(Context context, int layoutResId) {
        this(context, layoutResId, 0);
    }

    protected PopupDialog(Context context, int layoutResId, int theme) {
        this.mContext = context;
        this.layoutResId = layoutResId;
        this.theme = theme;
    }

    protected int getLayoutId() {
        return layoutResId;
    }

    /** The dialog's content, inflated from getLayoutId(). */
    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    /** Called once the dialog's content is set, before it shows. */
    protected void onDialogCreate(Dialog dialog, Bundle savedInstanceState) {
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
        dialog.setCanceledOnTouchOutside(cancelOnClickOutside);
    }

    protected View getContentView() {
        return contentView;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (dialog != null) {
            dialog.getWindow().setGravity(gravity);
        }
    }

    public void setCancelOnClickOutside(boolean cancel) {
        this.cancelOnClickOutside = cancel;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void endModal(int code) {
        if (!ended) {
            result = code;
            ended = true;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public int doModal() {
        ended = false;
        result = 0;
        final Dialog shown = new Dialog(mContext, theme) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                contentView = onCreateView(getContext());
                setContentView(contentView);
                onDialogCreate(this, savedInstanceState);
            }
        };
        dialog = shown;
        shown.setOnDismissListener(d -> {
            if (dialog == shown) {
                endModal(0);
            }
        });
        shown.show();
        runUntilEnded();
        return result;
    }

    /** Takes and runs the thread's messages one by one until endModal. */
    private void runUntilEnded() {
        try {
            MessageQueue queue = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (!ended) {
                Message msg = (Message) next.invoke(queue);
                if (msg == null) {
                    return;
                }
                msg.getTarget().dispatchMessage(msg);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
