package com.dorridex.lock;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String lock = "getui.permission.GetuiService.com.future.lock";
    }
}
