/*
 * Holder for one news item: the id is appended to the news URL when the row is tapped, and the
 * title is the row text.
 */
package com.dorridex.lock.find.entity.bean;

/**
 * 资讯列表条目
 */
public class NewsBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
