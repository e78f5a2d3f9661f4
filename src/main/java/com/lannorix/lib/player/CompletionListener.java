package com.lannorix.lib.player;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

    final PlayerEngineImpl engine;
    final PlayerEngineImpl.TrackPlayer player;

    CompletionListener(PlayerEngineImpl engine, PlayerEngineImpl.TrackPlayer player) {
        this.engine = engine;
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // Stamps the engine's current player, then reports this player's track. playNext
        // advances to the next entry or reports Edge.BOTTOM.
        engine.mediaPlayer.track.setListenTime(System.currentTimeMillis());
        if (engine.listener != null) engine.listener
                .onCompleted(player.track);
        engine.playNext();
    }

}
