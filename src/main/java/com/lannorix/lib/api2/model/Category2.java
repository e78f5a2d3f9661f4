package com.lannorix.lib.api2.model;

import java.util.ArrayList;

/**
 * 分类
 *
 */
public final class Category2 {
    private String name;
    private ArrayList<Album> episodes;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself; it is null until setEpisodes runs.
     */
    public final ArrayList<Album> getEpisodes() {
        return episodes;
    }

    public final void setEpisodes(ArrayList<Album> episodes) {
        this.episodes = episodes;
    }
}
