package com.dorridex.lock.common.http.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回 {"success":1|0,"code":N,"msg":"…","data":…}
 * parse 不向调用者抛异常: body 为空、不是 JSON 或 parseData 失败时 success 为 0
 */
public abstract class HttpResponse {

    public int success;
    public int code;
    public String msg;
    /**
     * data 的原文, JSON null 时为 "null"
     */
    public String data;

    public void parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            success = json.optInt("success");
            code = json.optInt("code");
            msg = json.optString("msg");
            data = json.optString("data");
            if (!json.isNull("data")) {
                parseData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = 0;
        }
    }

    protected abstract void parseData(String data) throws JSONException;
}
