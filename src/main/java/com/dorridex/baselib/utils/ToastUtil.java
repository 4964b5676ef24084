/*
 * Shows a short toast on the context given at construction; BaseActivity passes itself, so each
 * screen has its own instance.
 */
package com.dorridex.baselib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司
 */
public class ToastUtil {

    private Context context;

    public ToastUtil(Context context) {
        this.context = context;
    }

    public void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
