/*
 * Holds an album's details together with its episode list from one detail request. getPodcaster
 * returns the same AlbumInfo as getAlbum, and getAlbumList the same list as getEpisodes, so either
 * name reads one field.
 */
package com.lannorix.lib.api2.model;

import java.io.Serializable;
import java.util.List;

/**
 * 获取专辑详情
 */
public final class AlbumDetail implements Serializable {
    /** 专辑详情 */
    private AlbumInfo album;
    /** 单集列表 */
    private List<Album> episodes;

    public final AlbumInfo getAlbum() {
        return album;
    }

    public final void setAlbum(AlbumInfo album) {
        this.album = album;
    }

    public final AlbumInfo getPodcaster() {
        return album;
    }

    public final List<Album> getAlbumList() {
        return episodes;
    }

    public final List<Album> getEpisodes() {
        return episodes;
    }

    public final void setEpisodes(List<Album> episodes) {
        this.episodes = episodes;
    }
}
