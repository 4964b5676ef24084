/*
 * Application entry point that restores the saved login token at startup, initializes the MobSDK
 * and Getui push libraries, and exposes the session as static state: the token, read back from
 * preferences, and user info, which lives only in memory.
 */
package com.dorridex.lock.common;

import android.app.Application;
import android.text.TextUtils;

import com.dorridex.baselib.utils.UserInfoSharePreference;
import com.dorridex.lock.me.entity.bean.LoginBean;
import com.igexin.sdk.PushManager;
import com.mob.MobSDK;

/**
 * 程序入口Application
 */
public class MyApp extends Application {

    private static String userToken;
    private static LoginBean userInfo;

    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 恢复上次登录保存的token
        userToken = UserInfoSharePreference.getInstance(this).getUserToken();

        MobSDK.init(this);


        // 注册应用到个推服务器
        PushManager.getInstance().initialize(this, null);
        PushManager.getInstance().registerPushIntentService(this, GetuiIntentService.class);
    }

    public static MyApp getInstance(){return instance;}


    /**
     * userToken
     */
    public static String getUserToken() {
        // A token that was never set reads as an empty string, so callers always get a non-null
        // value.
        if (userToken == null) {
            return "";
        }
        return userToken;
    }

    public static void setUserToken(String token) {
        userToken = token;
    }

    public static boolean hasLogin() {
        // Both null and empty count as logged out, which is the state logout leaves behind.
        return !TextUtils.isEmpty(userToken);
    }

    public static LoginBean getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(LoginBean userInfo) {
        MyApp.userInfo = userInfo;
    }
}
