/*
 * Adds to Program2 the fields of an ad: its target URL, display type, date and time window,
 * impression URL, description and URL type. Dates and times are stored as the strings given. Any
 * comparison with the current time has to parse them first.
 */
package com.lannorix.lib.api2.model;

/**
 * An ad (BannerMapper.parseBanners): summary holds imageUrl, and the fields below hold the ad's
 * keys url, displayKey (type), start, end, startPoint, endPoint, statisticsUrl, description and
 * urlType.
 */
public class Notice extends Program2 {
    /**
     * All eight strings share one declaration and start as null.
     */
    private String url, type, beginDate, endDate, beginTime, endTime, impressionUrl, description;
    /**
     * An int code, while the display type above is a String.
     */
    private int urlType;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getBeginDate() { return beginDate; }
    public void setBeginDate(String beginDate) { this.beginDate = beginDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getBeginTime() { return beginTime; }
    public void setBeginTime(String beginTime) { this.beginTime = beginTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getImpressionUrl() { return impressionUrl; }
    public void setImpressionUrl(String impressionUrl) { this.impressionUrl = impressionUrl; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getUrlType() { return urlType; }
    public void setUrlType(int urlType) { this.urlType = urlType; }
}
