/*
 * Holds one order's details, on top of the status code and list fields it inherits. Apart from the
 * plain accessors, each show/is method derives from the inherited status or from added_fee which
 * part of the details screen to show. The status checks compare against the ORDER_STATUS constants
 * of the parent class. isPaied also relies on the numeric order of those constants.
 */
package com.dorridex.lock.me.order.entity.bean;

/**
 * One order as Order/orderInfo answers it. The status codes and the list fields come from
 * OrderListInfoBean; the show/hide rules of the details screen follow the status.
 */
public class OrderDetailsBean extends OrderListInfoBean {
    /**
     * type and pay_type are only stored and returned here. No rule in this class reads them.
     */
    private int type;
    private int pay_type;
    private String consignee;
    private String phone;
    /**
     * The three name fields and address have setters but no getters. They are read only through
     * getFullAddress.
     */
    private String province_name;
    private String city_name;
    private String county_name;
    private String address;
    private String express_name;
    private String express_no;
    private float goods_price;
    private boolean is_install;
    private float install_fee;
    private float added_fee;
    private float discount_amount;
    private String create_time;
    private String update_time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Joins the four parts with no separator, using an empty string for any part that is null. For
     * example, province "P", city null, county "C" and address "No. 1" give "PCNo. 1".
     */
    public String getFullAddress() {
        return (province_name == null ? "" : province_name) + (city_name == null ? "" : city_name)
                + (county_name == null ? "" : county_name) + (address == null ? "" : address);
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getExpress_no() {
        return express_no;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    public float getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(float goods_price) {
        this.goods_price = goods_price;
    }

    public boolean isIs_install() {
        return is_install;
    }

    public void setIs_install(boolean is_install) {
        this.is_install = is_install;
    }

    public float getInstall_fee() {
        return install_fee;
    }

    public void setInstall_fee(float install_fee) {
        this.install_fee = install_fee;
    }

    public float getAdded_fee() {
        return added_fee;
    }

    public void setAdded_fee(float added_fee) {
        this.added_fee = added_fee;
    }

    public float getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(float discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public boolean needShowRefundStatus() {
        return getStatus() == ORDER_STATUS_WAIT_TO_REFUND || getStatus() == ORDER_STATUS_REFUNDED;
    }

    /**
     * Gives the status text only for the two refund states, and an empty string otherwise.
     */
    public String getRefundStatusStr() {
        return needShowRefundStatus() ? getStatusStr() : "";
    }

    public boolean showDeliveryStatus() {
        return getStatus() == ORDER_STATUS_WAIT_FOR_DELIVERY || getStatus() == ORDER_STATUS_FINISHED;
    }

    /**
     * Counts every status whose code lies from ORDER_STATUS_PAIED to ORDER_STATUS_REFUNDED, both
     * ends included. A status code placed between them also counts as paid.
     */
    public boolean isPaied() {
        return getStatus() >= ORDER_STATUS_PAIED && getStatus() <= ORDER_STATUS_REFUNDED;
    }

    /**
     * A refund can be asked for only while the status is exactly ORDER_STATUS_PAIED, not in any
     * later paid state.
     */
    public boolean isRefundable() {
        return getStatus() == ORDER_STATUS_PAIED;
    }

    /**
     * Any added fee above zero makes the order an added type. Zero or a negative fee does not.
     */
    public boolean isAddedType() {
        return added_fee > 0;
    }

    public boolean showAddedFeeAgreeTips() {
        return isAddedType();
    }

    public boolean showAddedFeePolicyInPriceArea() {
        return isAddedType();
    }

    public boolean showRefundPolicyTips() {
        return isRefundable();
    }

    /**
     * Returns true for every order.
     */
    public boolean showPriceLayout() {
        return true;
    }

    public boolean showOperateButton() {
        return isWaitToPay() || isRefundable() || isWaitForDelivery();
    }

    public boolean showBottomLayout() {
        return showOperateButton();
    }

    /**
     * The checks run in the same order as in showOperateButton, so if several states held, the
     * first one would pick the caption. When none holds, the caption is empty, and the button is
     * hidden in that case.
     */
    public String getOperateButtonCaptionStr() {
        if (isWaitToPay()) {
            return "立即支付";
        } else if (isRefundable()) {
            return "申请退款";
        } else if (isWaitForDelivery()) {
            return "确认收货";
        }
        return "";
    }
}
