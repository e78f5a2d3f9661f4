/*
 * Reports the current player's position in whole seconds once a second and reposts itself on the
 * engine's Handler. It skips the report while no player exists, and stops posting once the
 * listener is null, until play posts it again.
 */
package com.lannorix.lib.player;

import com.lannorix.lib.api2.model.Track;

final class ProgressTicker implements Runnable {

    final PlayerEngineImpl player;

    ProgressTicker(PlayerEngineImpl player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.listener != null) {
            if (player.mediaPlayer != null) {
                Track track = player.mediaPlayer.track;
                player.listener.onProgress(track, player.mediaPlayer.getCurrentPosition() / 1000);
            }
            player.handler.postDelayed(this, 1000L);
        }
    }

}
