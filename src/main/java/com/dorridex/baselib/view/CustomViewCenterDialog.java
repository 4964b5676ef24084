/*
 * Wraps a caller-supplied view in a dialog whose window is 85 percent of the screen width. Calls
 * must go in order: setView, then builder, which creates the dialog, then show, dismiss or
 * setCancelable, which do nothing while no dialog exists.
 */
package com.dorridex.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorridex.baselib.R;

public class CustomViewCenterDialog {

    private Context context;
    private Display display;
    private View rootView;
    private Dialog dialog;

    public CustomViewCenterDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    public CustomViewCenterDialog setView(View view){
        this.rootView = view;
        return this;
    }

    public CustomViewCenterDialog builder() {
        // Without a view, builder returns null instead of this and creates no dialog.
        if(rootView == null)
            return null;
        // 定义Dialog布局和参数
        rootView.setMinimumWidth(display.getWidth());

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For a 1080-pixel-wide display this gives 918, with any fraction dropped by the int cast.
        lp.width = (int) (display.getWidth() * 0.85); // 宽度
        dialogWindow.setAttributes(lp);

        return this;
    }

    public CustomViewCenterDialog show() {
        if(dialog != null)
            dialog.show();

        return this;
    }

    public void dismiss(){
        if(dialog != null)
            dialog.dismiss();

    }

    /**
     * Calling this before builder has no effect, since the flag is set on the dialog itself.
     */
    public CustomViewCenterDialog setCancelable(boolean cancelable) {
        if(dialog != null)
            dialog.setCancelable(cancelable);

        return this;
    }
}
