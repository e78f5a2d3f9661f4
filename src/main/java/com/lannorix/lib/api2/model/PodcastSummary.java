package com.lannorix.lib.api2.model;

import java.util.ArrayList;

/** Count and a few podcasters for the channel page header (PodcastListParser fills a Category2). */
public interface PodcastSummary {
    String getPodcastCount();
    ArrayList<Podcaster> getPodcasters();
}
