/*
 * Opens the full track list of the player's current album, doing nothing when there is no current
 * album.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.model.Album;

final class NextTrackRunnable implements Runnable {
    final PlayerActivity activity;

    NextTrackRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Album album = activity.getCurrentAlbum();
        if (album != null) {
            AlbumTrackListActivity.startTotalTracks(activity, album);
        }
    }
}
