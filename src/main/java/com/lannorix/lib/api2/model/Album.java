/*
 * Holds one album's data as plain mutable fields with getters and setters. It also keeps the
 * paging state and loaded tracks of the album's track list, and its download progress. It
 * implements Podcaster by reusing album fields: the superclass title as nickname, the image URL as
 * avatar, the subscriber count as fans and the favorited flag as follow state. That way the same
 * object can stand in a podcaster list. Nothing here validates input or synchronizes access.
 */
package com.lannorix.lib.api2.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑, as the parsers (JsonParsers.parseAlbum, AlbumDetailParser) fill it and the screens and
 * download manager read it.
 */
public class Album extends Program2 implements Podcaster {
    private String title2;          // "category-subcategory"
    private String imageUrl;        // image_url
    private String describe;        // describe
    private String created;         // created
    private int trackCount;         // play_num
    private int playCount;          // content_num
    private int newContentCount;    // new_content_num
    private int subscribeCount;     // subscribe_num
    private boolean favorited;      // is_subscribe
    private int displayOrder;
    private ArrayList<Tag> tags;
    private String tagImageUrl;     // tag_image_url
    private int updatedStatus;      // updated_status
    private String lastUpdatedTime; // last_updated_time
    /**
     * The podcaster's details; getAuthor reads its title and yields null while this field is
     * unset.
     */
    private AlbumInfo podcaster;
    private int pageCount;          // page count of the track list
    private int pageIndex;          // current page of the track list
    /**
     * Null until setTracks runs; getTrackSize treats that case as an empty list.
     */
    private List<Track> tracks;
    private int sortOrder;
    private int newTrackCount;      // new tracks since the last check
    private String subtitle;
    private int type;
    private String url;
    /**
     * A long, so byte counts above Integer.MAX_VALUE, about 2 GB, still fit.
     */
    private long downloadedBytes;
    private String downloadPath;

    public Album() {
    }

    /**
     * Only the id is set; every other field keeps its default (null, 0 or false) until filled.
     */
    public Album(int id) {
        setId(id);
    }

    public String getTitle2() { return getTitle(); }
    public void setTitle2(String title2) { this.title2 = title2; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
    public String getCreated() { return created; }
    public void setCreated(String created) { this.created = created; }
    public int getTrackCount() { return trackCount; }
    public void setTrackCount(int trackCount) { this.trackCount = trackCount; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public int getNewContentCount() { return newContentCount; }
    public void setNewContentCount(int newContentCount) { this.newContentCount = newContentCount; }
    public int getSubscribeCount() { return subscribeCount; }
    public void setSubscribeCount(int subscribeCount) { this.subscribeCount = subscribeCount; }
    public boolean isFavorited() { return favorited; }
    public void setFavorited(boolean favorited) { this.favorited = favorited; }
    /**
     * One-way: sets favorited to true. Clearing it needs setFavorited(false). Because getIsFollow
     * reads the same flag, the album also reports itself as followed afterwards.
     */
    public void markFavorited() { favorited = true; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }
    /**
     * The ArrayList return type also satisfies Podcaster.getTags, which asks for List<Tag>, as a
     * covariant return.
     */
    public ArrayList<Tag> getTags() { return tags; }
    public void setTags(ArrayList<Tag> tags) { this.tags = tags; }
    public void setTagImageUrl(String tagImageUrl) { this.tagImageUrl = tagImageUrl; }
    public void setUpdatedStatus(int updatedStatus) { this.updatedStatus = updatedStatus; }
    public void setLastUpdatedTime(String lastUpdatedTime) { this.lastUpdatedTime = lastUpdatedTime; }
    public void setPodcaster(AlbumInfo podcaster) { this.podcaster = podcaster; }
    public AlbumInfo getPodcaster() { return podcaster; }

    public int getPageCount() { return pageCount; }
    public void setPageCount(int pageCount) { this.pageCount = pageCount; }
    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }
    /**
     * Same effect as setPageIndex(0): puts the track list back at its first page.
     */
    public void resetPageIndex() { pageIndex = 0; }

    public List<Track> getTracks() { return tracks; }
    public void setTracks(List<Track> tracks) { this.tracks = tracks; }
    /**
     * Counts the held tracks without touching a missing list: null gives 0 instead of throwing.
     */
    public int getTrackSize() { return tracks == null ? 0 : tracks.size(); }

    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    public int getNewTrackCount() { return newTrackCount; }
    public void setNewTrackCount(int newTrackCount) { this.newTrackCount = newTrackCount; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getDownloadedBytes() { return downloadedBytes; }
    public void setDownloadedBytes(long downloadedBytes) { this.downloadedBytes = downloadedBytes; }
    /**
     * Returns null instead of throwing when no podcaster has been set.
     */
    public String getAuthor() { return podcaster == null ? null : podcaster.getTitle(); }

    public String getDownloadPath() { return downloadPath; }
    public void setDownloadPath(String downloadPath) { this.downloadPath = downloadPath; }

    // Podcaster, for the podcasters listed by PodcastListParser
    public String getNickName() { return getTitle(); }
    /**
     * The avatar and getImageUrl return the same field, so a podcaster view shows the album image
     * as the avatar.
     */
    public String getAvatarUrl() { return imageUrl; }
    /**
     * The subscriber count serves as the fan count; both change together through
     * setSubscribeCount.
     */
    public int getFansCount() { return subscribeCount; }
    public boolean getIsFollow() { return favorited; }
    /**
     * Always false: an album shown as a podcaster never carries the VIP mark.
     */
    public boolean getIsVip() { return false; }
}
