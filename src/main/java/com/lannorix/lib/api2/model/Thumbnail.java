package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** A comment (JsonParsers.parseComment): width is its id, url its text, path its time. */
public class Thumbnail implements Serializable {
    private int width;
    private String url;
    private boolean cached;  // is_owner
    private String path;
    private boolean ready;   // has_read

    public int getId() { return width; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isCached() { return cached; }
    public void setCached(boolean cached) { this.cached = cached; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean isReady() { return ready; }
    public void setReady(boolean ready) { this.ready = ready; }
}
