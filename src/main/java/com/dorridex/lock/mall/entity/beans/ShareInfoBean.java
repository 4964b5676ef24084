/*
 * Holds the four texts of a share: title, subtitle, url and img_url. Each is set and read through
 * plain accessors with no checks, so any of them stays null until it is set.
 */
package com.dorridex.lock.mall.entity.beans;

public class ShareInfoBean {
    private String title;
    private String subtitle;
    private String url;
    private String img_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
