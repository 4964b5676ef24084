// Stand-in for the yzh modal-dialog library (com.yzh.modaldialog), not the real library.
// A PopupDialog whose buttons (collected by searchButtons) end the modal with the clicked view's id.
package com.yzh.modaldialog.dialog.impl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class SelectorDialog extends PopupDialog {

    public SelectorDialog(Context context) {
        this(context, 0);
    }

    public SelectorDialog(Context context, int layoutResId) {
        this(context, layoutResId, 0);
    }

    public SelectorDialog(Context context, int layoutResId, int theme) {
        super(context, layoutResId, theme);
    }

    /** Without a layout: a 确定 button (android.R.id.button1) and a 取消 button (button2). */
    @Override
    protected View onCreateView(Context context) {
        if (getLayoutId() != 0) {
            return super.onCreateView(context);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(0xFFFFFFFF);
        String[] texts = {"确定", "取消"};
        int[] ids = {android.R.id.button1, android.R.id.button2};
        for (int i = 0; i < 2; i++) {
            Button button = new Button(context);
            button.setId(ids[i]);
            button.setText(texts[i]);
            layout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return layout;
    }

    @Override
    protected void onDialogCreate(Dialog dialog, Bundle savedInstanceState) {
        super.onDialogCreate(dialog, savedInstanceState);
        ArrayList<View> buttons = new ArrayList<>();
        searchButtons(getContentView(), buttons);
        for (View button : buttons) {
            button.setOnClickListener(v -> endModal(v.getId()));
        }
    }

    /** Collects the Buttons under v, depth-first. */
    protected void searchButtons(View v, ArrayList<View> buttons) {
        if (v instanceof Button) {
            buttons.add(v);
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                searchButtons(group.getChildAt(i), buttons);
            }
        }
    }
}
