/*
 * Handles the result of a playlist request: picks an id to pass to service.fetchTrack and records
 * the album's page index in PlayerService.pageIndex; a success without data and a failure both
 * fall back to the original trackId.
 */
package com.lannorix.fm.services;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

final class PlayerPlaylistLoadCallback extends TaskCallback {
    final PlayerService service;
    final int trackId;

    PlayerPlaylistLoadCallback(PlayerService service, int trackId) {
        this.service = service;
        this.trackId = trackId;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        Album album = (Album) result.getData();
        if (album != null) {
            int playId = trackId;
            // Fallback order: the requested trackId, then the album's own id, then the album id of
            // its first track, else 0. E.g. trackId 0, album id 0 and a first track with album id
            // 42 give 42.
            if (playId <= 0) {
                playId = album.getId();
            }
            if (playId <= 0) {
                List<Track> tracks = album.getTracks();
                if (tracks != null && tracks.size() > 0) {
                    Track track = tracks.get(0);
                    playId = track != null ? track.getAlbumId() : 0;
                }
            }

            // The page that holds the requested track is the one fetchTrack loads.
            PlayerService.pageIndex = album.getPageIndex();

            service.fetchTrack(playId);
        } else {
            service.fetchTrack(trackId);
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        service.fetchTrack(trackId);
    }
}
