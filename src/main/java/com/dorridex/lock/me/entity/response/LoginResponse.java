/*
 * Builds a fresh LoginBean from the reply body by parsing it as a JSON object; a malformed body
 * throws JSONException to the caller.
 */
package com.dorridex.lock.me.entity.response;

import com.dorridex.lock.common.http.response.HttpResponse;
import com.dorridex.lock.me.entity.bean.LoginBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends HttpResponse {
    public LoginBean loginBean;

    @Override
    protected void parseData(String json) throws JSONException {
        this.loginBean = new LoginBean();
        this.loginBean.parse(new JSONObject(json));
    }
}
