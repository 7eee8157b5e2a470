/*
 * Plain holder of one gallery image's URL and caption, both "" by default. Post fills one for each
 * gallery entry.
 */
package com.ralvotor.whitelabel.model;

import java.io.Serializable;

/**
 * One gallery image of a post.
 */
public class Media implements Serializable {

    private String url = "";
    private String caption = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
