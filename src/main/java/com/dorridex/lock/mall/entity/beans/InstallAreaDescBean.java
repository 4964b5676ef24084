/*
 * Holds two string lists, qiangzhi and feiqiangzhi, behind plain accessors; either list stays null
 * until set.
 */
package com.dorridex.lock.mall.entity.beans;

import java.util.List;

public class InstallAreaDescBean {
    private List<String> qiangzhi;
    private List<String> feiqiangzhi;

    public List<String> getQiangzhi() {
        return qiangzhi;
    }

    public void setQiangzhi(List<String> qiangzhi) {
        this.qiangzhi = qiangzhi;
    }

    public List<String> getFeiqiangzhi() {
        return feiqiangzhi;
    }

    public void setFeiqiangzhi(List<String> feiqiangzhi) {
        this.feiqiangzhi = feiqiangzhi;
    }
}
