/*
 * Phone check that reports its own error: the regex needs exactly 11 digits, the first 1 and the
 * second 3 to 9, so a 10-digit string or one starting 12 fails with a toast.
 */
package com.dorridex.baselib.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PatternUtils {

    /**
     * 校验大陆11位手机号, 不通过时吐司提示并返回 false
     */
    public static boolean mobilePattern(ToastUtil toast, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            toast.show("手机号不能为空");
            return false;
        }
        if (!Pattern.matches("^1[3-9]\\d{9}$", mobile)) {
            toast.show("请输入正确的手机号");
            return false;
        }
        return true;
    }
}
