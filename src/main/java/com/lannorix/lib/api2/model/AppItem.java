/*
 * Holds one app entry: its id, texts, icon path, install address and an installed flag. It is
 * Serializable, so the whole object can be written into an Intent extra or a Bundle.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** 推荐应用 (JsonResponseParser), or an APK to download (installAddress). */
public class AppItem implements Serializable {
    private int id;
    private String title;
    private String name;
    private String describe;
    private String detail;
    private String iconPath;
    private String installAddress;
    /**
     * Kept as an int rather than a boolean; it starts at 0, and getInstalled returns the raw
     * number.
     */
    private int installed;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getIconPath() { return iconPath; }
    public void setIconPath(String iconPath) { this.iconPath = iconPath; }
    public String getInstallAddress() { return installAddress; }
    public void setInstallAddress(String installAddress) { this.installAddress = installAddress; }
    public int getInstalled() { return installed; }
    /**
     * One-way: sets the flag to 1, and no method here sets it back to 0.
     */
    public void markInstalled() { installed = 1; }
}
