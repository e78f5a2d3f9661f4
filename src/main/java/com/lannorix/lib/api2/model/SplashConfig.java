package com.lannorix.lib.api2.model;

/** The splash ad: shown between startTime and endTime (ms) for duration seconds; a tap opens targetId by type. */
public class SplashConfig {
    private long startTime;
    private long endTime;
    private int duration;
    private int type;
    private int targetId;
    private String title;
    private String url;

    public long getStartTime() { return startTime; }
    public long getEndTime() { return endTime; }
    public int getDuration() { return duration; }
    public int getType() { return type; }
    public int getTargetId() { return targetId; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
}
