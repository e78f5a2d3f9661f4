/*
 * Forwards the buffering percentage from one TrackPlayer to the engine's listener, tagged with
 * that player's track, and drops it while no listener is set.
 */
package com.lannorix.lib.player;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    final PlayerEngineImpl engine;
    final PlayerEngineImpl.TrackPlayer player;

    BufferingListener(PlayerEngineImpl engine, PlayerEngineImpl.TrackPlayer player) {
        this.engine = engine;
        this.player = player;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (engine.listener != null)
            engine.listener.onBuffering(player.track, percent);
    }
}
