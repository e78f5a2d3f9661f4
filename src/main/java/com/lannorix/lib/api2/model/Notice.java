package com.lannorix.lib.api2.model;

/**
 * An ad (BannerMapper.parseBanners): its setters take the ad keys by position (summary imageUrl,
 * content url, startTime displayKey, endTime start, link end, button startPoint, icon endPoint,
 * color statisticsUrl, badge description, priority urlType); the named getters read those keys.
 */
public class Notice extends Program2 {
    private String content, startTime, endTime, link, button, icon, color, badge;
    private int priority;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getUrl() { return content; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getType() { return startTime; }
    public String getEndTime() { return icon; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getBeginDate() { return endTime; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getEndDate() { return link; }
    public String getButton() { return button; }
    public void setButton(String button) { this.button = button; }
    public String getBeginTime() { return button; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getImpressionUrl() { return color; }
    public String getBadge() { return badge; }
    public void setBadge(String badge) { this.badge = badge; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
}
