/*
 * Links two comments with two profiles, an album and a track, for one feed entry. It is
 * Serializable. Every field is an independent reference set by its own setter, so any of them may
 * be null and readers should check before use.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;

/** 动态: a comment (head), the comment it answers (tail), their users, album and track. */
public class Detail implements Serializable {
    private Thumbnail head;
    /**
     * Null when the comment answers nothing; a setter is never called for it in that case.
     */
    private Thumbnail tail;
    private ProgramInfo albumInfo;
    private ProgramInfo playerInfo;
    private Album album;
    private Track track;

    public Thumbnail getHead() { return head; }
    public void setHead(Thumbnail head) { this.head = head; }
    public Thumbnail getTail() { return tail; }
    public void setTail(Thumbnail tail) { this.tail = tail; }
    public ProgramInfo getAlbumInfo() { return albumInfo; }
    public void setAlbumInfo(ProgramInfo albumInfo) { this.albumInfo = albumInfo; }
    public ProgramInfo getPlayerInfo() { return playerInfo; }
    public void setPlayerInfo(ProgramInfo playerInfo) { this.playerInfo = playerInfo; }
    public Album getAlbum() { return album; }
    public void setAlbum(Album album) { this.album = album; }
    public Track getTrack() { return track; }
    public void setTrack(Track track) { this.track = track; }
}
