/*
 * Holds a message's id, title, text, type, a read flag, a target string and an attached object.
 */
package com.lannorix.lib.api2.model;

/** Content of a system message (FeedParser); extra is the target (Track, Album, Program, AlbumInfo or an int). */
public class Banner {
    /**
     * A long, unlike the int ids of Category or Thumbnail.
     */
    private long id;
    private String title;
    private String subtitle;   // content
    private int type;
    private boolean enabled;   // has_read
    private String targetUrl;  // created
    /**
     * Typed Object, so readers must check its runtime class before casting; it is null until
     * setExtra runs.
     */
    private Object extra;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public Object getExtra() { return extra; }
    public void setExtra(Object extra) { this.extra = extra; }
}
