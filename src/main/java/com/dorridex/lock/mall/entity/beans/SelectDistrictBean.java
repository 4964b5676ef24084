/*
 * Holds one delivery address: who receives it, their phone, the province, city and county both as
 * plain values and as names, and the street address. The accessors only store and return values,
 * with no checks. No field is derived from another, so every field stays null until its setter is
 * called.
 */
package com.dorridex.lock.mall.entity.beans;

public class SelectDistrictBean {
    private String consignee;
    private String phone;
    /**
     * The province, city and county values are kept apart from the matching *_name fields below,
     * and nothing here keeps the two in step, so a caller that changes one must set the other
     * itself.
     */
    private String province;
    private String city;
    private String county;
    private String province_name;
    private String city_name;
    private String county_name;
    private String address;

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

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
