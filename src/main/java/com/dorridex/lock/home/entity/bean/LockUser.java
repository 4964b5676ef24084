/*
 * One lock user, built directly from JSON; a missing type reads as 0, which PeopleManageAdapter
 * labels as fingerprint.
 */
package com.dorridex.lock.home.entity.bean;

import org.json.JSONObject;

public class LockUser {
    public String un_user_id;
    public int type;
    public String remark;
    public LockUser(JSONObject jsonObject){
        un_user_id = jsonObject.optString("un_user_id");
        type = jsonObject.optInt("type");
        remark = jsonObject.optString("remark");
    }
}
