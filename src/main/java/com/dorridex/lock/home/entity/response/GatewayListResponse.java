/*
 * Parses the data string as a JSON array of gateway objects into gateWays. The list is created
 * inside parseData, so it stays null until parsing runs, and each parse replaces any earlier
 * result.
 */
package com.dorridex.lock.home.entity.response;

import com.dorridex.lock.common.http.response.HttpResponse;
import com.dorridex.lock.home.entity.bean.GateWay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GatewayListResponse extends HttpResponse {
    public List<GateWay> gateWays;
    @Override
    protected void parseData(String data) throws JSONException {
        JSONArray jsonArray = new JSONArray(data);
        gateWays = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            GateWay gateWay =new GateWay();
            gateWay.parse(jsonArray.optJSONObject(i));
            gateWays.add(gateWay);
        }
    }
}
