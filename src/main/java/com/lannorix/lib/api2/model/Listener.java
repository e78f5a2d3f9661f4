package com.lannorix.lib.api2.model;

/** The podcaster of a track (PlayInfo). */
public interface Listener {
    String getCoverUrl();
}
