/*
 * Holds the fields of a login response, copied as strings by parse from a JSONObject; optString
 * gives an empty string for any missing key.
 */
package com.dorridex.lock.me.entity.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class LoginBean {
    public String user_token;
    public String nick_name;
    public String head_imgurl;
    public String phone;
    public String create_time;
    public String status;

    public void parse(JSONObject result) {
        user_token = result.optString("user_token");
        nick_name = result.optString("nick_name");
        // optString turns a JSON null into the text "null", so nick_name maps it back to empty;
        // the other fields keep it.
        if (TextUtils.equals("null", nick_name)) {
            nick_name = "";
        }
        head_imgurl = result.optString("head_imgurl");
        phone = result.optString("phone");
        create_time = result.optString("create_time");
        status = result.optString("status");
    }

}
