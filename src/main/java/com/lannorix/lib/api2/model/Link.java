/*
 * Holds a link's title and URL as two independently settable strings, with no validation or
 * defaults.
 */
package com.lannorix.lib.api2.model;

/**
 * 链接
 *
 */
public final class Link {
    private String title;
    private String url;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
