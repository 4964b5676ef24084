/*
 * Reads an order-list reply: the response text must be a JSON array, and JSONUtil maps each
 * element to an OrderListInfoBean.
 */
package com.dorridex.lock.me.order.entity.response;

import com.dorridex.lock.common.http.response.HttpResponse;
import com.dorridex.lock.me.order.entity.bean.OrderListInfoBean;
import com.dorridex.lock.me.order.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderListInfoResponse extends HttpResponse {
    public List<OrderListInfoBean> data;

    @Override
    protected void parseData(String response) throws JSONException {
        // On any failure data becomes an empty list instead of null, so it can be handed to an
        // adapter without a null check.
        try {
            JSONArray json = new JSONArray(response);
            data = JSONUtil.parseJSONArray(json, OrderListInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = new ArrayList<>();
        }
    }
}
