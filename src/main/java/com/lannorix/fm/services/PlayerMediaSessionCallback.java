/*
 * MediaSession callback that logs each media button intent and then leaves its handling to the
 * default MediaSession.Callback behaviour, returning that result.
 */
package com.lannorix.fm.services;

import android.content.Intent;
import android.media.session.MediaSession;
import android.util.Log;

final class PlayerMediaSessionCallback extends MediaSession.Callback {
    final PlayerService service;

    PlayerMediaSessionCallback(PlayerService service) {
        this.service = service;
    }

    @Override
    public final boolean onMediaButtonEvent(Intent intent) {
        Log.i("TAG", "GOT EVENT");
        return super.onMediaButtonEvent(intent);
    }
}
