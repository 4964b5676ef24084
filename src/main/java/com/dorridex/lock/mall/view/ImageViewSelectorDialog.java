/*
 * Selector dialog whose button search also accepts image views.
 */
package com.dorridex.lock.mall.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.yzh.modaldialog.dialog.impl.SelectorDialog;

import java.util.ArrayList;

/**
 * 支持dialog里按钮使用ImageView
 */
public class ImageViewSelectorDialog extends SelectorDialog {
    public ImageViewSelectorDialog(@NonNull Context context) {
        super(context);
    }

    public ImageViewSelectorDialog(@NonNull Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public ImageViewSelectorDialog(@NonNull Context context, int layoutResId, int theme) {
        super(context, layoutResId, theme);
    }

    /**
     * Walks the view tree below v depth first and adds every Button, ImageButton or ImageView to
     * buttons. v itself is never added, and a matched view is not searched any further.
     */
    @Override
    protected void searchButtons(View v, ArrayList<View> buttons) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View childAt = vg.getChildAt(i);
                if (childAt instanceof Button) {
                    buttons.add(childAt);
                } else if (childAt instanceof ImageButton) {
                    buttons.add(childAt);
                } else if (childAt instanceof ImageView) {
                    buttons.add(childAt);
                } else {
                    // Any other view is searched recursively; a leaf that is not a ViewGroup, such
                    // as a plain TextView, adds nothing.
                    searchButtons(childAt, buttons);
                }
            }
        }
    }
}
