/*
 * Handles an album load for trackId: a loaded album gets sort order 0 and goes to
 * service.onAlbumLoaded, while an empty result or a failure resets the player unless the current
 * playQueue already holds an album with that id.
 */
package com.lannorix.fm.services;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;

final class PlayerTrackLoadCallback extends TaskCallback {
    final PlayerService service;
    final int trackId;

    PlayerTrackLoadCallback(PlayerService service, int trackId) {
        this.service = service;
        this.trackId = trackId;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        Album album = (Album) result.getData();
        if (album != null) {
            // Sort order 0 means PlayerListenerAdapter.onEdgeReached will not wrap this album back
            // to its first track but defers to the service.
            album.setSortOrder(0);
            service.onAlbumLoaded(album);
        } else if (service.playQueue == null
                || service.playQueue.getAlbum().getId() != trackId) {
            service.resetPlayer();
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        if (service.playQueue == null
                || service.playQueue.getAlbum().getId() != trackId) {
            service.resetPlayer();
        }
    }
}
