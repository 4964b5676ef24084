/*
 * Holds one product's id, name, images, prices and description, and is Serializable so it can be
 * passed whole. Only the head image getter changes data on the way out: it turns a relative path
 * into a full URL.
 */
package com.dorridex.lock.mall.entity.beans;

import android.text.TextUtils;

import com.dorridex.lock.common.Constants;

import java.io.Serializable;

public class GoodDetailsBean implements Serializable {
    private String goods_id;
    private String goods_name;
    private String head_img;
    private String adverts_img;
    /**
     * Prices are floats, so amounts such as 0.1 are held approximately.
     */
    private float price;
    private float added_price;
    private String goods_desc;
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
    /**
     * For "goods/a.png" this returns Constants.IMG_URL + "goods/a.png". Values starting with
     * "http", including "https", come back unchanged, as do null and "".
     */
    public String getHead_img() {
        // relative paths are resolved against the image server
        if(!TextUtils.isEmpty(head_img)&&!head_img.startsWith("http")){
            return Constants.IMG_URL+head_img;
        }
        return head_img;
    }
    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
    /**
     * Unlike getHead_img, this returns the stored value without adding any URL prefix.
     */
    public String getAdverts_img() {
        return adverts_img;
    }
    public void setAdverts_img(String adverts_img) {
        this.adverts_img = adverts_img;
    }
    public float getPrice() {
        return price;
    }
    public void setPrice(float price) {
        this.price = price;
    }
    public float getAdded_price() {
        return added_price;
    }
    public void setAdded_price(float added_price) {
        this.added_price = added_price;
    }
    public String getGoods_desc() {
        return goods_desc;
    }
    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }
}
