package com.lannorix.lib.api2.model;

/** Publisher of a system message: small is the name, large the avatar. */
public class Image {
    private String small;
    private String large;

    public String getSmall() { return small; }
    public void setSmall(String small) { this.small = small; }
    public String getLarge() { return large; }
    public void setLarge(String large) { this.large = large; }
}
