/*
 * Reads three order counts from a JSON reply body into public int fields, each matched to its own
 * JSON key.
 */
package com.dorridex.lock.me.entity.response;

import com.dorridex.lock.common.http.response.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNumResponse extends HttpResponse {
    public int num_dfk;   // 待付款数量
    public int num_dsh;   // 待收货数量
    public int num_dfh;   // 待发货数量

    @Override
    protected void parseData(String json) throws JSONException {
        JSONObject json_ = new JSONObject(json);

        // optInt returns 0 for a missing key, so an absent count reads as zero instead of failing;
        // note the JSON keys are read in a different order from the field declarations, with
        // daifahuo going to num_dfh and daishouhuo to num_dsh.
        this.num_dfk = json_.optInt("daifukuan");
        this.num_dfh = json_.optInt("daifahuo");
        this.num_dsh = json_.optInt("daishouhuo");
    }
}
