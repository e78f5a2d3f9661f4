/*
 * Holds the update check result: the kind of update, where to download it, the changelog and the
 * version name, each set and read through plain accessors.
 */
package com.lannorix.lib.api2.model;

/** 版本更新 (AppUpdateParser). */
public class UpdateInfo {
    /**
     * Constants for updateType; the field is a plain int, so the setter stores any other value
     * unchanged.
     */
    public static final class UpdateType {
        public static final int ShowDialog = 1;
        public static final int ForceUpdate = 2;
    }

    private int updateType;
    private String downloadUrl;
    private String changelog;
    private String versionName;

    public int getUpdateType() { return updateType; }
    public void setUpdateType(int updateType) { this.updateType = updateType; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getChangelog() { return changelog; }
    public void setChangelog(String changelog) { this.changelog = changelog; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
}
