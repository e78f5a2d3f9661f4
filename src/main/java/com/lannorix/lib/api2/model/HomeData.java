/*
 * Holds the home screen's featured albums, recently updated albums and home blocks, each set and
 * read as a whole list.
 */
package com.lannorix.lib.api2.model;

import java.util.ArrayList;

/**
 * 首页数据
 */
public final class HomeData {
    /** 精彩专辑 */
    private ArrayList<Album> featured;
    /** 最近更新 */
    private PagedList<Album> recent;
    /** 首页栏目 */
    private ArrayList<Value> blocks;

    public final ArrayList<Value> getBlocks() {
        return blocks;
    }

    public final void setBlocks(ArrayList<Value> blocks) {
        this.blocks = blocks;
    }

    public final ArrayList<Album> getFeatured() {
        return featured;
    }

    public final void setFeatured(ArrayList<Album> featured) {
        this.featured = featured;
    }

    /**
     * recent is a PagedList, so it also carries paging state such as hasMore for loading later
     * pages.
     */
    public final PagedList<Album> getRecent() {
        return recent;
    }

    public final void setRecent(PagedList<Album> recent) {
        this.recent = recent;
    }
}
