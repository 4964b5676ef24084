/*
 * Reads an order-details reply: parseData takes the response text as one JSON object and maps it
 * to OrderDetailsBean through JSONUtil.
 */
package com.dorridex.lock.me.order.entity.response;

import com.dorridex.lock.common.http.response.HttpResponse;
import com.dorridex.lock.me.order.entity.bean.OrderDetailsBean;
import com.dorridex.lock.me.order.utils.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsInfoResponse extends HttpResponse {
     public OrderDetailsBean data;

    @Override
    protected void parseData(String response) throws JSONException {
        // Any failure is caught, including malformed text, so data ends up null and readers must
        // check for that.
        try {
            JSONObject json = new JSONObject(response);
            data = JSONUtil.parseJSONObject(json, OrderDetailsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
    }
}
