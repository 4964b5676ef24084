/*
 * Holds one gateway's id and display name; parse reads the JSON key name into mac, and any missing
 * key becomes an empty string.
 */
package com.dorridex.lock.home.entity.bean;

import org.json.JSONObject;

public class GateWay {
    public String gatewayId;
    public String mac;

    public GateWay() {
    }

    public GateWay(String gatewayId, String mac) {
        this.gatewayId = gatewayId;
        this.mac = mac;
    }

    public void parse(JSONObject object){
        gatewayId = object.optString("gateway_id");
        mac = object.optString("name");
    }
}
