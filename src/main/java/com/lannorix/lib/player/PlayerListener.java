/*
 * Callbacks that PlayerEngineImpl and its MediaPlayer listeners send as playback moves on.
 * canStart is asked before each start and can hold playback back. Edge tells which end of the
 * queue playNext or playPrevious ran into.
 */
package com.lannorix.lib.player;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public interface PlayerListener {

    void onQueueEmpty();

    void onLoading();

    void onPrepared(Track track);

    void onTrackStarted(Track track);

    void onTrackStopped(Track track);

    void onTrackSwitched(Track previous, Track next);

    void onProgress(Track track, int current);

    void onBuffering(Track track, int percent);

    void onCompleted(Track track);

    void onPaused(Track track);

    void onError(Track track, int what, int extra);

    boolean canStart();

    void onEdgeReached(Edge edge);

    void onTrackSourceChanged(Track newTrack, Album album);

    public enum Edge {
        TOP, BOTTOM
    }

}
