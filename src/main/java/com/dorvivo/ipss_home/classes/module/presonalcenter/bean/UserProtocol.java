/*
 * Unlike the other beans here, this one has setters, so callers can create an instance and fill
 * both fields in code.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.bean;

/**
 * Agreement document: title and HTML content.
 */
public class UserProtocol {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
