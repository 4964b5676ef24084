/*
 * Compresses the whole bitmap in memory at JPEG quality 100, then Base64-encodes it with DEFAULT
 * flags, which wrap the text into lines.
 */
package com.dorridex.baselib.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class CommonUtils {

    /**
     * 图片转为 JPEG 的 Base64 文本
     */
    public static String getImg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
