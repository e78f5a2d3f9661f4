/*
 * Handles MediaPlayer errors for one TrackPlayer. Errors with what == -1 are counted inside a
 * one-second window and tolerated until a third one arrives. Any other code is reported to the
 * listener and releases the engine's player. The counters live on the engine, so they carry over
 * from one player to the next.
 */
package com.lannorix.lib.player;

import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener implements MediaPlayer.OnErrorListener {

    final PlayerEngineImpl engine;
    final PlayerEngineImpl.TrackPlayer player;

    ErrorListener(PlayerEngineImpl engine, PlayerEngineImpl.TrackPlayer player) {
        this.engine = engine;
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w("PlayerEngineImpl", "PlayerEngineImpl fail, what (" + what + ") extra (" + extra
                + ")");
        // Example: errors at t, t+400 ms and t+800 ms give counts 1, 2 and 3, and the third stops
        // playback; an error more than 1000 ms after the window started resets the count to 1.
        if (what == -1) {
            long now = System.currentTimeMillis();
            if (now - engine.failWindowStart > 1000L) {
                // reset fail count to 1
                engine.failWindowStart = now;
                engine.failCount = 1;
                Log.w("PlayerEngineImpl", "PlayerEngineImpl " + engine.failCount + " fail within FAIL_TIME_FRAME");
            } else {
                engine.failCount++;
                if (engine.failCount > 2L) {
                    // too many fails, stop playback
                    Log.w("PlayerEngineImpl", "PlayerEngineImpl too many fails, aborting playback");
                    if (engine.listener != null)
                        engine.listener.onError(player.track, -1, -200);
                    engine.stop();
                    return true;
                }
            }
        } else {
            if (engine.listener != null)
                engine.listener.onError(player.track, what, extra);
            engine.release();
            return true;
        }
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call
        // CompletionListener, which advances the queue.
        return false;
    }
}
