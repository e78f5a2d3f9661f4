package com.lannorix.lib.api2.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑. Several names reach one field, as the parsers (JsonParsers.parseAlbum, AlbumDetailParser)
 * fill it and the screens and download manager read it.
 */
public class Album extends Program2 implements Podcaster {
    private String title2;          // "category-subcategory"
    private String imageUrl;        // image_url
    private String coverUrl;        // describe
    private String description;     // created
    private int trackCount;         // play_num
    private int playCount;          // content_num
    private int status;             // new_content_num
    private int commentCount;       // subscribe_num
    private boolean favorited;      // is_subscribe
    private int displayOrder;
    private ArrayList<Tag> tags;
    private String language;        // tag_image_url
    private int level;              // updated_status
    private String region;          // last_updated_time
    private AlbumInfo listener;     // podcaster
    private int shareCount;         // page count of the track list
    private int price;              // current page of the track list
    private List<Track> tracks;
    private int sortOrder;
    private int rank2;              // new tracks since the last check
    private String subtitle;
    private int type;
    private String url;
    private long timestamp;         // bytes downloaded
    private String downloadPath;

    public Album() {
    }

    public Album(int id) {
        setId(id);
    }

    public int getAlbumId() { return getId(); }
    public int getPlaybackPosition() { return getId(); }
    public int getFallbackPosition() { return getId(); }
    public void setRank3(int id) { setId(id); }
    public void setTrackInfo(int id) { setId(id); }
    public void setTrackInfo(String title) { setTitle(title); }
    public void setArtist(String title) { setTitle(title); }
    public String getTitle2() { return getTitle(); }
    public void setTitle2(String title2) { this.title2 = title2; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getCover() { return imageUrl; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getTrackCount() { return trackCount; }
    public void setTrackCount(int trackCount) { this.trackCount = trackCount; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public boolean isFavorited() { return favorited; }
    public void setFavorited(boolean favorited) { this.favorited = favorited; }
    public void markFavorited() { favorited = true; }
    public void setDisplayOrder(int displayOrder) { this.displayOrder = displayOrder; }
    public ArrayList<Tag> getTags() { return tags; }
    public void setTags(ArrayList<Tag> tags) { this.tags = tags; }
    public void setLanguage(String language) { this.language = language; }
    public void setLevel(int level) { this.level = level; }
    public void setRegion(String region) { this.region = region; }
    public void setListener(AlbumInfo listener) { this.listener = listener; }
    public AlbumInfo getListener() { return listener; }

    public int getShareCount() { return shareCount; }
    public void setShareCount(int shareCount) { this.shareCount = shareCount; }
    public int getPageCount() { return shareCount; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public int getCurrentPage() { return price; }
    public int getPageIndex() { return price; }
    public void resetPageIndex() { price = 0; }

    public List<Track> getTracks() { return tracks; }
    public List<Track> getTrackList() { return tracks; }
    public void setTracks(List<Track> tracks) { this.tracks = tracks; }
    public int getTrackSize() { return tracks == null ? 0 : tracks.size(); }

    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    public int getRank2() { return rank2; }
    public void setRank2(int rank2) { this.rank2 = rank2; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public int getBitrate() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getPlayUrl() { return downloadPath; }
    public String getAuthor() { return listener == null ? null : listener.getTitle(); }

    public String getDownloadPath() { return downloadPath; }
    public void setDownloadPath(String downloadPath) { this.downloadPath = downloadPath; }

    // Podcaster, for the podcasters listed by PodcastListParser
    public String getNickName() { return getTitle(); }
    public String getAvatarUrl() { return imageUrl; }
    public int getFansCount() { return commentCount; }
    public boolean getIsFollow() { return favorited; }
    public boolean getIsVip() { return false; }
}
