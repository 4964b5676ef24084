/*
 * Parses a response's data string as one JSON object into a GoodDetailsBean and stores it in data.
 */
package com.dorridex.lock.mall.entity.response;

import com.dorridex.lock.common.http.response.HttpResponse;
import com.dorridex.lock.mall.entity.beans.GoodDetailsBean;
import com.dorridex.lock.me.order.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailsBeanResponse extends HttpResponse {
    public GoodDetailsBean data;
    @Override
    protected void parseData(String dataString) throws JSONException {
        try {
            data = JSONUtil.parseJSONObject(new JSONObject(dataString), GoodDetailsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the generic response classes, a failure here is not rethrown; callers only
            // see data set to null.
            data = null;
        }
    }
}
