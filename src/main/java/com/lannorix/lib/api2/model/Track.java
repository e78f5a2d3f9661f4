/*
 * Extends Program2 with everything known about one track. That covers its album link, counters,
 * two audio URLs with their sizes, text fields, highlights, download state, listening history and
 * a local play URL. A Highlight keeps its start as a string, and getPosition turns it into seconds
 * through FormatUtils on each call. getStartOffset narrows the stored history seconds to an int.
 * All fields are set independently, so any may be unset.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 节目, as the parsers (JsonParsers.parseTrack) and the local databases (TrackMapper,
 * HistoryDatabase) fill it.
 */
public class Track extends Program2 {
    private int albumId;            // album_id
    private String albumTitle;      // album_title
    private String describe;        // describe
    private int playCount;          // play_num / play_times
    private String imageUrl;        // image_url / album_image_url
    private int commentCount;       // comment_num
    /**
     * Stored as text; nothing here converts it to a number of seconds.
     */
    private String durationText;    // duration, "m:ss"
    private String updated;         // updated
    private String audioUrl;        // audio_32_url
    private String audioHqUrl;      // audio_64_url
    /**
     * Longs, so sizes above Integer.MAX_VALUE, about 2 GB, still fit; fileSizeHq goes with
     * audioHqUrl and fileSize with audioUrl.
     */
    private long fileSize;          // audio_32_size
    private long fileSizeHq;        // audio_64_size
    private String lyrics;          // described
    private boolean isNew;          // is_new
    private boolean liked;          // is_collect
    /**
     * Null until setAttachments runs; the getter returns the stored list itself.
     */
    private ArrayList<Highlight> attachments; // wonderful_parts
    private String longDescription; // long_description
    private String name;            // artist
    /**
     * The default 0 is none of the three listed states, so a fresh Track is not yet waiting,
     * downloading or downloaded.
     */
    private int downloadState;      // 1 waiting, 2 downloading, 3 downloaded
    /**
     * Kept in milliseconds, while historySeconds below is in seconds; mixing the two is off by a
     * factor of 1000.
     */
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
        public void setDescribe(String describe) { this.describe = describe; }
        public String getProgress() { return progress; }
        public void setProgress(String progress) { this.progress = progress; }
        /** Seconds into the track where the part starts. */
        public int getPosition() {
            // Parses progress anew on each call; nothing is cached, so setProgress changes the
            // next result.
            return com.lannorix.lib.api2.task.FormatUtils.parseClockSeconds(progress);
        }
    }

    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }

    public String getAlbumTitle() { return albumTitle; }
    public void setAlbumTitle(String albumTitle) { this.albumTitle = albumTitle; }

    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }

    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }

    public String getDurationText() { return durationText; }
    public void setDurationText(String durationText) { this.durationText = durationText; }

    public String getUpdated() { return updated; }
    public void setUpdated(String updated) { this.updated = updated; }

    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getAudioHqUrl() { return audioHqUrl; }
    public void setAudioHqUrl(String audioHqUrl) { this.audioHqUrl = audioHqUrl; }

    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public long getFileSizeHq() { return fileSizeHq; }
    public void setFileSizeHq(long fileSizeHq) { this.fileSizeHq = fileSizeHq; }

    public int getDownloadState() { return downloadState; }
    public void setDownloadState(int downloadState) { this.downloadState = downloadState; }

    public String getLyrics() { return lyrics; }
    public void setLyrics(String lyrics) { this.lyrics = lyrics; }
    public void setNew(boolean isNew) { this.isNew = isNew; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public ArrayList<Highlight> getAttachments() { return attachments; }
    public void setAttachments(ArrayList<Highlight> attachments) { this.attachments = attachments; }
    public String getLongDescription() { return longDescription; }
    public void setLongDescription(String longDescription) { this.longDescription = longDescription; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public long getListenTime() { return listenTime; }
    public void setListenTime(long listenTime) { this.listenTime = listenTime; }

    public int getAlbumType() { return albumType; }
    public void setAlbumType(int albumType) { this.albumType = albumType; }

    public long getHistorySeconds() { return historySeconds; }
    public void setHistorySeconds(long historySeconds) { this.historySeconds = historySeconds; }
    /**
     * The cast keeps historySeconds unchanged up to Integer.MAX_VALUE. Beyond that the high bits
     * are lost, though that is over 68 years of seconds.
     */
    public int getStartOffset() { return (int) historySeconds; }
    public void setLogType(int logType) { this.logType = logType; }

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }

    /**
     * Null until setPlayUrl runs; audioUrl and audioHqUrl are kept separately and are not changed
     * by it.
     */
    public String getPlayUrl() { return playUrl; }
    public void setPlayUrl(String playUrl) { this.playUrl = playUrl; }
}
