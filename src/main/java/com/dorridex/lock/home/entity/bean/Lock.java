/*
 * Holds one lock's id, number, name and creation time, plus its gateway's id and name, all as
 * strings. parse copies each field from the same-named JSON key; a missing key gives an empty
 * string rather than null.
 */
package com.dorridex.lock.home.entity.bean;

import org.json.JSONObject;

public class Lock {
    public String lock_id;
    public String lock_no;
    public String lock_name;
    public String create_time;
    public String gateway_id;
    public String gateway_name;

    public void parse(JSONObject jsonObject){
        lock_id = jsonObject.optString("lock_id");
        lock_no = jsonObject.optString("lock_no");
        lock_name = jsonObject.optString("lock_name");
        create_time = jsonObject.optString("create_time");
        gateway_id = jsonObject.optString("gateway_id");
        gateway_name = jsonObject.optString("gateway_name");
    }


}
