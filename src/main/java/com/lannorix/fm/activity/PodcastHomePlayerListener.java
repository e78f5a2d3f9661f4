/*
 * Keeps the podcaster home page's track list in step with the player. Track switches, starts and
 * stops re-bind the adapter's rows, and every other playback callback is ignored.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerListener;
import com.lannorix.lib.player.PlayerListenerAdapter;

final class PodcastHomePlayerListener extends PlayerListenerAdapter {
    final PodcastHomePageActivity activity;

    PodcastHomePlayerListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean canStart() {
        // This listener answers false whenever the player asks canStart.
        return false;
    }

    @Override
    public final void onLoading() {

    }

    @Override
    public final void onPrepared(Track track) {

    }

    @Override
    public final void onTrackSwitched(final Track oldTrack, final Track newTrack) {
        // Both the old and the new track are ignored; a full notifyDataSetChanged re-binds every
        // row instead.
        activity.trackAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onTrackStarted(Track track) {
        activity.trackAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onProgress(Track track, int position) {

    }

    @Override
    public final void onBuffering(Track track, int percentage) {

    }

    @Override
    public final void onPaused(Track track) {

    }

    @Override
    public final void onTrackStopped(Track track) {
        activity.trackAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCompleted(Track track) {

    }

    @Override
    public final void onQueueEmpty() {

    }

    @Override
    public final void onError(Track track, int i, int j) {

    }

    @Override
    public final void onEdgeReached(PlayerListener.Edge edge) {

    }
}
