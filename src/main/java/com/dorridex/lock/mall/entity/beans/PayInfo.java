/*
 * Holds the payment data for one order: the order id, Alipay fields, a raw WeChat Pay payload, the
 * pay type and a timestamp. getWxPayJson builds the WeChat request from that payload and the
 * timestamp, so both must be set before it is called.
 */
package com.dorridex.lock.mall.entity.beans;

import com.alibaba.fastjson.annotation.JSONField;

import org.json.JSONException;
import org.json.JSONObject;

public class PayInfo {
    private String order_id;
    private AlipayInfoBean alipay_info;
    @JSONField(name = "wx_pay_info")
    private Object wx_pay_info;
    private int pay_type;
    private int timestamp;


    public AlipayInfoBean getAlipay_info() {
        return alipay_info;
    }

    public void setAlipay_info(AlipayInfoBean alipay_info) {
        this.alipay_info = alipay_info;
    }

    public Object getWx_pay_info() {
        return wx_pay_info;
    }

    /**
     * A null wx_pay_info throws NullPointerException, which is not caught. Text that is not a JSON
     * object prints a trace and returns null.
     */
    public JSONObject getWxPayJson(){
        JSONObject payInfo = null;
        try {
            payInfo = new JSONObject(wx_pay_info.toString());
            // The payload keys are copied under new names and the originals stay in place.
            // optString yields "" for a missing key, so {"mch_id":"9","prepay_id":"p1"} gives
            // partnerid "9", prepayid "p1" and noncestr "".
            payInfo.put("partnerid",payInfo.optString("mch_id"));
            payInfo.put("prepayid",payInfo.optString("prepay_id"));
            payInfo.put("noncestr",payInfo.optString("nonce_str"));
            payInfo.put("timestamp",timestamp);
            // This value is the same for every order.
            payInfo.put("package","Sign=WXPay");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payInfo;
    }

    /**
     * The annotation on the setter maps the incoming "wx_pay_info" key to this property when the
     * JSON is read.
     */
    @JSONField(name = "wx_pay_info")
    public void setWx_pay_info(Object wx_pay_info) {
        this.wx_pay_info = wx_pay_info;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public static class AlipayInfoBean {
        private String order_sn;
        /**
         * Boxed, so an amount absent from the response stays null.
         */
        private Double total_amount;
        private String subject;
        private String timeout_express;

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public Double getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(Double total_amount) {
            this.total_amount = total_amount;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getTimeout_express() {
            return timeout_express;
        }

        public void setTimeout_express(String timeout_express) {
            this.timeout_express = timeout_express;
        }
    }



}
