/*
 * Marks a TrackPlayer as prepared and, if play asked to start it during preparation, calls play on
 * the engine again.
 */
package com.lannorix.lib.player;

import android.media.MediaPlayer;
import android.util.Log;

final class PreparedListener implements MediaPlayer.OnPreparedListener {

    final PlayerEngineImpl engine;
    final PlayerEngineImpl.TrackPlayer player;

    PreparedListener(PlayerEngineImpl engine, PlayerEngineImpl.TrackPlayer player) {
        this.engine = engine;
        this.player = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        player.preparing = false;
        Log.d("PlayerEngineImpl","player===   setOnPreparedListener  onPrepared");
        // Starts only if the queue still points at this player's track and a start was requested;
        // preparing is already false, so play takes its start branch.
        if (engine.queue.getCurrentTrack() == player.track && player.pendingStart) {
            if (engine.listener != null)
                engine.listener.onPrepared(player.track);
            player.pendingStart = false;
            engine.play();
        }
    }
}
