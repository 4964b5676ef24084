/*
 * Holds an install fee and two flags as boxed types, so each can be null when the value was never
 * set.
 */
package com.dorridex.lock.mall.entity.beans;

public class InstallFeeBean {
    private Double install_fee;

    private Boolean is_install;
    private Boolean is_force;



    public Double getInstall_fee() {
        return install_fee;
    }

    public void setInstall_fee(Double install_fee) {
        this.install_fee = install_fee;
    }

    /**
     * Returns a Boolean that may be null, so using it directly in a condition throws
     * NullPointerException when it is unset.
     */
    public Boolean isIs_install() {
        return is_install;
    }

    public void setIs_install(Boolean is_install) {
        this.is_install = is_install;
    }

    public Boolean isIs_force() {
        return is_force;
    }

    public void setIs_force(Boolean is_force) {
        this.is_force = is_force;
    }
}
