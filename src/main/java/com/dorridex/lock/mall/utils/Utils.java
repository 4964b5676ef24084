/*
 * Starts a phone call to a given number from any Context.
 */
package com.dorridex.lock.mall.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {
    /**
     * 拨打电话
     */
    public static void callPhones(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        // Without FLAG_ACTIVITY_NEW_TASK, starting an activity from a Context that is not an
        // Activity throws, so the flag lets any Context make the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
