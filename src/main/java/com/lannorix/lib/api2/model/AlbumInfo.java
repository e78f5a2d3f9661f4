/*
 * Carries one album's metadata and also presents it through the Podcaster view, which reads the
 * same fields under other names. Plain getters and setters back each field. The Podcaster getters
 * add no state of their own, so setting title also changes the nick name, and setting description
 * changes both the avatar and the image URL.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

/**
 * 专辑详情
 *
 */
public final class AlbumInfo implements Serializable, Listener, Podcaster {
    private long albumId;
    private String coverUrl;
    private boolean finished;
    private String title; // 题目
    private boolean free;
    private String description; // 详细介绍

    /**
     * Starts at 0 and stays there unless setRank is called; through getFansCount it is also the
     * fan count.
     */
    private int rank = 0;
    private int playCount;
    private int commentCount;

    private String author;

    private List<Tag> tags;  // 标签
    private int trackCount;  // 集数

    public final long getAlbumId() {
        return albumId;
    }

    public final void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public final boolean getFinished() {
        return finished;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final List<Tag> getTags() {
        return tags;
    }

    public final void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final int getTrackCount() {
        return trackCount;
    }

    public final void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public final boolean getFree() {
        return free;
    }

    public final void setFree(boolean free) {
        this.free = free;
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final int getCommentCount() {
        return commentCount;
    }

    public final void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /** Podcaster: title holds real_name, description image_url, author describe, rank followed_num, free is_followed, finished is_v. */
    public final long getId() { return albumId; }
    /**
     * getId and getPodcastId both return albumId, so an album and its podcaster view share one
     * identifier.
     */
    public final long getPodcastId() { return albumId; }
    public final String getNickName() { return title; }
    /**
     * getAvatarUrl and getImageUrl read the same description field, so they return the same value.
     */
    public final String getAvatarUrl() { return description; }
    public final String getImageUrl() { return description; }
    public final int getFansCount() { return rank; }
    /**
     * getIsFollow reads free and getIsVip reads finished, so setFree and setFinished also change
     * these flags.
     */
    public final boolean getIsFollow() { return free; }
    public final boolean getIsVip() { return finished; }

    /**
     * playCount has no Podcaster alias and is touched only by its own getter and setter.
     */
    public final int getPlayCount() {
        return playCount;
    }

    public final void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
}
