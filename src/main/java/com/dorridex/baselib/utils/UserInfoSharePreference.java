/*
 * Keeps the login token in preferences through the inherited setString and getString, behind the
 * one shared instance that getInstance returns.
 */
package com.dorridex.baselib.utils;

import android.content.Context;

public class UserInfoSharePreference extends BasePreference {

    private static UserInfoSharePreference preference;
    private String USER_TOKEN = "user_token";

    private UserInfoSharePreference(Context context){super(context);}

    public static synchronized UserInfoSharePreference getInstance(Context context) {
        if (preference == null) {
            // Built from the application context, so the single instance does not hold on to
            // whichever Activity called first; synchronized stops two threads from each creating
            // one.
            preference = new UserInfoSharePreference(context.getApplicationContext());
        }
        return preference;
    }

    public void setUserToken(String userToken) {
        setString(USER_TOKEN, userToken);
    }

    public String getUserToken() {
        return getString(USER_TOKEN);
    }


}
