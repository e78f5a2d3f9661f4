/*
 * Keeps the playlist screen in step with the player. Each track switch, start, stop, pause or
 * completion calls the superclass method and then notifies the track adapter so that the list rows
 * redraw. When the queue runs out, it refreshes the view and title for the activity's current
 * album.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.model.PlayQueue;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerListenerAdapter;

final class PlayListFragmentPlayerCallback extends PlayerListenerAdapter {
    final PlayListFragment playListFragment;
    /*package*/ PlayListFragmentPlayerCallback(PlayListFragment playListFragment) {
        this.playListFragment = playListFragment;
    }

    @Override
    public final void onQueueEmpty() {
        super.onQueueEmpty();
        Album album = playListFragment.playerActivity.getCurrentAlbum();
        if (album != null) {
            PlayQueue queue = playListFragment.playbackManager != null ? playListFragment.playbackManager.getQueue() : null;
            // With no playback manager or no queue, mode defaults to 1.
            int mode = queue != null ? queue.getMode() : 1;

            // A refresh happens in mode 1 or when the activity's album differs from the one shown;
            // for example, mode 0 with the same album only updates the title.
            if (mode == 1 || !album.equals(playListFragment.currentAlbum)) {
                playListFragment.refreshView();
            }
            playListFragment.updateTitle(album);
        }
    }

    @Override
    public final void onTrackSwitched(Track oldTrack, Track newTrack) {
        super.onTrackSwitched(oldTrack, newTrack);
        // update view
        playListFragment.trackAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onTrackStarted(Track track) {
        super.onTrackStarted(track);
        // update view
        playListFragment.trackAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onTrackStopped(Track track) {
        super.onTrackStopped(track);
        // update view
        playListFragment.trackAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onPaused(Track track) {
        super.onPaused(track);
        // update view
        playListFragment.trackAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCompleted(Track track) {
        super.onCompleted(track);
        // update view
        playListFragment.trackAdapter.notifyDataSetChanged();
    }
}
