/*
 * Groups what one detail request returns: the track, its album, its podcaster and a page of
 * comment threads. The page is held as a PagedList of Detail.
 */
package com.lannorix.lib.api2.model;

/** 节目详情 (ItemDetailParser): the track, its album, its podcaster and the latest comments. */
public class PlayInfo {
    private Track track;
    private Album album;
    private AlbumInfo listener;
    /**
     * Holds one page only; each Detail inside pairs a comment with the one it answers.
     */
    private PagedList<Detail> detail;

    public Track getTrack() { return track; }
    public void setTrack(Track track) { this.track = track; }
    public Album getAlbum() { return album; }
    public void setAlbum(Album album) { this.album = album; }
    public AlbumInfo getListener() { return listener; }
    public void setListener(AlbumInfo listener) { this.listener = listener; }
    public PagedList<Detail> getDetail() { return detail; }
    public void setDetail(PagedList<Detail> detail) { this.detail = detail; }
}
