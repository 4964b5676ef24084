/*
 * Holds one order from an order list and turns its numeric status into the label, colour and
 * action text shown for that order. The three switch methods share the status field and must agree
 * with each other: only status 0 and 2 get action text, which matches the adapter showing the
 * button only for those. getHead_img turns relative image paths into full URLs.
 */
package com.dorridex.lock.me.order.entity.bean;

import android.text.TextUtils;

import com.dorridex.lock.common.Constants;

public class OrderListInfoBean {
    /**
     * Codes 6 to 9 are not defined. Any code outside this set, NONE included, falls to the default
     * branches.
     */
    public static final int ORDER_STATUS_WAIT_TO_PAY = 0;
    public static final int ORDER_STATUS_PAIED = 1;//待发货
    public static final int ORDER_STATUS_WAIT_FOR_DELIVERY = 2;//待收到
    public static final int ORDER_STATUS_FINISHED = 3;
    public static final int ORDER_STATUS_WAIT_TO_REFUND = 4;//退款审核
    public static final int ORDER_STATUS_REFUNDED = 5;//退款成功
    public static final int ORDER_STATUS_CANCELED = 10;
    public static final int ORDER_STATUS_NONE = -1;

    private String order_id;
    private String order_sn;
    /**
     * An unset int is 0, so a bean whose status was never set reads as ORDER_STATUS_WAIT_TO_PAY,
     * not ORDER_STATUS_NONE.
     */
    private int status;
    /**
     * Kept as float and shown with two decimals by the adapter.
     */
    private float order_amount;
    private String pay_time;
    private String goods_id;
    private String goods_name;
    private String head_img;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns a fixed label for each defined code. Unknown codes give an empty string, so the
     * status text appears blank.
     */
    public String getStatusStr() {
        String statusStr="";
        switch (status) {
            case ORDER_STATUS_WAIT_TO_PAY:
                statusStr="待付款";
                break;
            case ORDER_STATUS_PAIED:
                statusStr="待发货";
                break;
            case ORDER_STATUS_WAIT_FOR_DELIVERY:
                statusStr="待收货";
                break;
            case ORDER_STATUS_FINISHED:
                statusStr="已完成";
                break;
            case ORDER_STATUS_WAIT_TO_REFUND:
                statusStr="退款审核中";
                break;
            case ORDER_STATUS_REFUNDED:
                statusStr="退款成功";
                break;
            case ORDER_STATUS_CANCELED:
                statusStr="已取消";
                break;
            default:
                break;
        }
        return statusStr;
    }

    /**
     * Only the wait-to-pay and wait-for-delivery cases set text. Every other status returns an
     * empty string.
     */
    public String getStatusOperateStr() {
        String statusStr="";
        switch (status) {
            case ORDER_STATUS_WAIT_TO_PAY:
                statusStr="立即支付";
                break;
            case ORDER_STATUS_PAIED:
                break;
            case ORDER_STATUS_WAIT_FOR_DELIVERY:
                statusStr="确认收货";
                break;
            case ORDER_STATUS_FINISHED:
                break;
            case ORDER_STATUS_WAIT_TO_REFUND:
                break;
            case ORDER_STATUS_REFUNDED:
                break;
            case ORDER_STATUS_CANCELED:
                break;
            default:
                break;
        }
        return statusStr;
    }

    public int getStatusTextColor() {
        // Colours are ARGB ints with full alpha. Wait-to-pay gets 0xfff8b317, and finished,
        // refunded and cancelled get 0xff999999. Paid, wait-for-delivery, refund review and
        // unknown codes keep this default.
        int statusColor=0xff333333;
        switch (status) {
            case ORDER_STATUS_WAIT_TO_PAY:
                statusColor=0xfff8b317;
                break;
            case ORDER_STATUS_PAIED:
            case ORDER_STATUS_WAIT_FOR_DELIVERY:
            case ORDER_STATUS_WAIT_TO_REFUND:
                break;
            case ORDER_STATUS_FINISHED:
            case ORDER_STATUS_REFUNDED:
            case ORDER_STATUS_CANCELED:
                statusColor=0xff999999;
                break;
            default:
                break;
        }
        return statusColor;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(float order_amount) {
        this.order_amount = order_amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    // relative image paths are resolved against the image server
    public String getHead_img() {
        // Null or empty values are returned as they are. Anything starting with http, which also
        // covers https, is unchanged. For example, "img/a.png" becomes Constants.IMG_URL +
        // "img/a.png".
        return !TextUtils.isEmpty(head_img) && !head_img.startsWith("http") ? Constants.IMG_URL + head_img : head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    /**
     * These give the same tests the adapter writes inline for the operate button.
     */
    public boolean isWaitToPay() {
        return status == ORDER_STATUS_WAIT_TO_PAY;
    }

    public boolean isWaitForDelivery() {
        return status == ORDER_STATUS_WAIT_FOR_DELIVERY;
    }
}
