/*
 * Holds a category name and episode list, also read through the PodcastSummary view, where
 * getPodcastCount returns the name.
 */
package com.lannorix.lib.api2.model;

import java.util.ArrayList;

/**
 * 分类
 *
 */
public final class Category2 implements PodcastSummary {
    private String name;
    private ArrayList<Album> episodes;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /** name holds podcast_num. */
    public final String getPodcastCount() {
        return name;
    }

    /**
     * Raw cast: the returned list is the same object as episodes, so its elements are Album
     * instances whatever the declared type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final ArrayList<Podcaster> getPodcasters() {
        return (ArrayList) episodes;
    }

    public final ArrayList<Album> getEpisodes() {
        return episodes;
    }

    public final void setEpisodes(ArrayList<Album> episodes) {
        this.episodes = episodes;
    }
}
