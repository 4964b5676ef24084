/*
 * Bottom sheet built in a fixed order: builder inflates the layout and creates the dialog, then
 * setTitle, setCancelable and addSheetItem configure it and show displays it. Every method after
 * the constructor uses fields set in builder, so builder must come first. Items are TextViews
 * appended to the content container; tapping one closes the sheet and then calls its listener with
 * the item's index.
 */
package com.dorridex.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorridex.baselib.R;

/**
 * 底部弹出的选项列表, 最下面是取消
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView tvTitle;
    private LinearLayout layoutContent;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        tvTitle = view.findViewById(R.id.tv_sheet_title);
        layoutContent = view.findViewById(R.id.layout_sheet_content);
        // The cancel row only dismisses; no item listener is called.
        view.findViewById(R.id.tv_sheet_cancel).setOnClickListener(v -> dialog.dismiss());

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Pins the window to the bottom of the screen; the layout params below stretch it to full
        // width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        // One flag drives both back-button and outside-touch dismissal.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        // The index given to the listener is the container's child count before this item is
        // added, so in an empty container items are numbered 0, 1, 2 in the order added.
        final int which = layoutContent.getChildCount();
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(Color.parseColor(color.getName()));
        item.setTextSize(16);
        item.setGravity(Gravity.CENTER);
        // 14 dp of vertical padding converted to pixels by truncation: at density 2.0 this is 28
        // px, at 1.5 it is 21 px.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        item.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(which);
        });
        layoutContent.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Each constant holds a hex colour string that addSheetItem passes to Color.parseColor.
     */
    public enum SheetItemColor {
        BLACK("#333333");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
