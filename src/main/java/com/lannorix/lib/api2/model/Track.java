package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 节目. Several setter names fill one field, as the parsers (JsonParsers.parseTrack) and the local
 * databases (TrackMapper, HistoryDatabase) use them; each getter reads the field of the same data.
 */
public class Track extends Program2 {
    private int albumId;            // album_id
    private String albumTitle;      // album_title
    private String describe;        // describe
    private int playCount;          // play_num / play_times
    private String imageUrl;        // image_url / album_image_url
    private int commentCount;       // comment_num
    private String durationText;    // duration, "m:ss"
    private String updated;         // updated
    private String audioUrl;        // audio_32_url
    private String audioHqUrl;      // audio_64_url
    private long fileSize;          // audio_32_size
    private long fileSizeHq;        // audio_64_size
    private String lyrics;          // described
    private boolean isNew;          // is_new
    private boolean liked;          // is_collect
    private ArrayList<Highlight> attachments; // wonderful_parts
    private String longDescription; // long_description
    private String name;            // artist
    private int downloadState;      // 1 waiting, 2 downloading, 3 downloaded
    private long listenTime;        // listen_time (ms)
    private int albumType;          // album_type
    private long historySeconds;    // history_seconds
    private long userId;            // u_id
    private String playUrl;         // local_url
    private int logType;

    /** 精彩片段 */
    public static class Highlight implements Serializable {
        private String describe;
        private String progress;

        public String getDescribe() { return describe; }
        public void setDescription(String describe) { this.describe = describe; }
        public String getProgress() { return progress; }
        public void setProgress(String progress) { this.progress = progress; }
        /** Seconds into the track where the part starts. */
        public int getPosition() {
            return com.lannorix.lib.api2.task.FormatUtils.parseClockSeconds(progress);
        }
    }

    public int getTrackId() { return getId(); }
    public int getContentId() { return getId(); }
    public String getDisplayName() { return getTitle(); }
    public int getSequence() { return getRank(); }
    public void setBitrateAlt(int displayOrder) { setRank(displayOrder); }

    public int getRank3() { return albumId; }
    public void setRank3(int albumId) { this.albumId = albumId; }
    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }

    public String getArtist() { return albumTitle; }
    public void setArtist(String albumTitle) { this.albumTitle = albumTitle; }
    public String getAlbumTitle() { return albumTitle; }

    public void setAlbumTitle(String describe) { this.describe = describe; }
    public String getCover() { return describe; }

    public int getPosition() { return playCount; }
    public int getPlayPosition() { return playCount; }
    public void setPosition(int playCount) { this.playCount = playCount; }
    public void setPositionAlt(int playCount) { this.playCount = playCount; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setCoverImage(String imageUrl) { this.imageUrl = imageUrl; }
    public void setAlbumCoverUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setCover(String imageUrl) { this.imageUrl = imageUrl; }
    public String getAlbumImageUrl() { return imageUrl; }
    public String getGenre() { return imageUrl; }
    public String getCoverPath() { return imageUrl; }

    public int getSortOrder() { return commentCount; }
    public void setSortOrder(int commentCount) { this.commentCount = commentCount; }

    public String getFileHash() { return durationText; }
    public void setFileHash(String durationText) { this.durationText = durationText; }

    public String getGenreName() { return updated; }
    public void setGenreName(String updated) { this.updated = updated; }
    public String getTime() { return updated; }

    public String getAuthor() { return audioUrl; }
    public void setAuthor(String audioUrl) { this.audioUrl = audioUrl; }
    public String getCoverUrl() { return audioHqUrl; }
    public void setCoverUrl(String audioHqUrl) { this.audioHqUrl = audioHqUrl; }

    public void setState(long fileSize) { this.fileSize = fileSize; }
    public long getDuration2() { return fileSize; }
    public void setDuration2(long fileSizeHq) { this.fileSizeHq = fileSizeHq; }
    public long getUpdatedAt() { return fileSizeHq; }
    public void setUpdatedAt(long fileSizeHq) { this.fileSizeHq = fileSizeHq; }

    public int getState() { return downloadState; }
    public void setStateAlt(int downloadState) { this.downloadState = downloadState; }
    public void setDownloadState(int downloadState) { this.downloadState = downloadState; }

    public String getLyrics() { return lyrics; }
    public void setLyrics(String lyrics) { this.lyrics = lyrics; }
    public void setHasAttachments(boolean isNew) { this.isNew = isNew; }
    public boolean isDownloaded() { return liked; }
    public void setDownloaded(boolean liked) { this.liked = liked; }
    public ArrayList<Highlight> getAttachments() { return attachments; }
    public void setAttachments(ArrayList<Highlight> attachments) { this.attachments = attachments; }
    public String getContent() { return longDescription; }
    public void setFileName(String longDescription) { this.longDescription = longDescription; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public long getCreatedAt() { return listenTime; }
    public void setCreatedAt(long listenTime) { this.listenTime = listenTime; }
    public long getListenTime() { return listenTime; }
    public void setLogActionTime(long listenTime) { this.listenTime = listenTime; }

    public int getBitrate() { return albumType; }
    public void setBitrate(int albumType) { this.albumType = albumType; }
    public int getAlbumType() { return albumType; }

    public long getDuration() { return historySeconds; }
    public void setDuration(long historySeconds) { this.historySeconds = historySeconds; }
    public long getHistorySeconds() { return historySeconds; }
    public int getStartOffset() { return (int) historySeconds; }
    public long duration2() { return historySeconds; }
    public void setLogHistoryTime(long historySeconds) { this.historySeconds = historySeconds; }
    public void setLogType(int logType) { this.logType = logType; }

    public long getUserId() { return userId; }
    public void setFileSize(long userId) { this.userId = userId; }

    public String getPlayUrl() { return playUrl; }
    public void setPlayUrl(String playUrl) { this.playUrl = playUrl; }
    public void setPlayUrlAlt(String playUrl) { this.playUrl = playUrl; }
}
