/*
 * Collects one screen's content: section items, recommended tracks, albums and episodes, each a
 * PagedList with page metadata, plus four counters. Callers fill it through setters or by merging
 * further pages with merge, and empty it with reset before reloading. hasEpisodes, hasAlbums and
 * hasRecommendations tell whether a non-empty list reports more pages.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class ContentBundle2 implements Serializable {
    private PagedList<Track> recommendations;
    private List<Object> items;
    private int sectionCount;
    private int bannerCount;
    private int albumCount;
    private int episodeCount;
    private PagedList<AlbumInfo> albums;
    private PagedList<Album> episodes;

    public final int getAlbumCount() {
        return albumCount;
    }

    public final void setAlbumCount(int albumCount) {
        this.albumCount = albumCount;
    }

    public final int getEpisodeCount() {
        return episodeCount;
    }

    public final void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public final PagedList<Track> getRecommendations() {
        return recommendations;
    }

    public final void setRecommendations(PagedList<Track> recommendations) {
        this.recommendations = recommendations;
    }

    public final List<Object> getItems() {
        return items;
    }

    public final void setItems(List<Object> items) {
        this.items = items;
    }

    public final PagedList<AlbumInfo> getAlbums() {
        return albums;
    }

    public final void setAlbums(PagedList<AlbumInfo> albums) {
        this.albums = albums;
    }

    public final int getSectionCount() {
        return sectionCount;
    }

    public final void setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
    }

    public final int getBannerCount() {
        return bannerCount;
    }

    public final void setBannerCount(int bannerCount) {
        this.bannerCount = bannerCount;
    }

    public final PagedList<Album> getEpisodes() {
        return episodes;
    }

    public final void setEpisodes(PagedList<Album> episodes) {
        this.episodes = episodes;
    }

    /**
     * True only for a non-empty list whose hasMore flag is set or whose pageCount exceeds its
     * pageSize. For example, pageCount 3 with pageSize 20 and hasMore false gives false. A null or
     * empty list gives false before any field is read.
     */
    public final boolean hasEpisodes() {
        return !(episodes == null || episodes.isEmpty()) && (episodes.getHasMore() || episodes.getPageCount() > episodes.getPageSize());

    }

    public final boolean hasAlbums() {
        return !(albums == null || albums.isEmpty()) && (albums.getHasMore() || albums.getPageCount() > albums.getPageSize());

    }

    public final boolean hasRecommendations() {
        return !(recommendations == null || recommendations.isEmpty()) && (recommendations.getHasMore() || recommendations.getPageCount() > recommendations.getPageSize());

    }

    /**
     * Zeroes the counters and clears each non-null list in place, and PagedList.clear also resets
     * its page metadata; null lists stay null.
     */
    public final void reset() {
        albumCount = episodeCount = sectionCount = bannerCount = 0;
        if (recommendations != null) recommendations.clear();
        if (episodes != null) episodes.clear();
        if (items != null) items.clear();
        if (albums != null) albums.clear();
    }

    /**
     * Appends each non-null list of bundle onto this one, creating the target on first use, so
     * PagedList.addAll also copies the incoming page metadata. sectionCount is copied from bundle,
     * while albumCount, episodeCount and bannerCount become the merged sizes of recommendations,
     * episodes and albums. For example, 10 stored episodes plus 10 incoming sets episodeCount to
     * 20. A null bundle is ignored.
     */
    public final void merge(ContentBundle2 bundle) {
        if (bundle == null) return;
        if (bundle.items != null) {
            if (items == null) items = new ArrayList<>();
            items.addAll(bundle.items);
            sectionCount = bundle.sectionCount;
        }
        if (bundle.recommendations != null) {
            if (recommendations == null) recommendations = new PagedList<>();
            recommendations.addAll(bundle.recommendations);
            albumCount = recommendations.size();
        }
        if (bundle.episodes != null) {
            if (episodes == null) episodes = new PagedList<>();
            episodes.addAll(bundle.episodes);
            episodeCount = episodes.size();
        }
        if (bundle.albums != null) {
            if (albums == null) albums = new PagedList<>();
            albums.addAll(bundle.albums);
            bannerCount = albums.size();
        }
    }
}
