/*
 * No-op implementation of PlayerListener, so subclasses override only the events they handle.
 */
package com.lannorix.lib.player;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public class PlayerListenerAdapter implements PlayerListener {

    @Override
    public void onQueueEmpty() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onPrepared(Track track) {

    }

    @Override
    public void onTrackStarted(Track track) {

    }

    @Override
    public void onTrackStopped(Track track) {

    }

    @Override
    public void onTrackSwitched(Track previous, Track next) {

    }

    @Override
    public void onProgress(Track track, int current) {

    }

    @Override
    public void onBuffering(Track track, int percent) {

    }

    @Override
    public void onCompleted(Track track) {

    }

    @Override
    public void onPaused(Track track) {

    }

    @Override
    public void onError(Track track, int what, int extra) {

    }

    /**
     * If this returns false, PlayerEngineImpl.play leaves a prepared, idle player unstarted, so a
     * subclass that overrides it decides whether playback begins at all.
     */
    @Override
    public boolean canStart() {
        return true;
    }

    @Override
    public void onEdgeReached(Edge edge) {

    }

    @Override
    public void onTrackSourceChanged(Track newTrack, Album album) {
    }
}
