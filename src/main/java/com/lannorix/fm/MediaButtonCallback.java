/*
 * Logs every media button intent the session receives and otherwise keeps the default handling of
 * MediaSession.Callback.
 */
package com.lannorix.fm;

import android.content.Intent;
import android.media.session.MediaSession;
import android.util.Log;

final class MediaButtonCallback extends MediaSession.Callback {
    final LannoRixApplication application;

    MediaButtonCallback(LannoRixApplication application) {
        this.application = application;
    }

    @Override
    public final boolean onMediaButtonEvent(Intent mediaButtonIntent){
        Log.i("TAG", "GOT EVENT");
        // The default maps key events to onPlay, onPause, onSkipToNext and similar callbacks, and
        // none of those are overridden here.
        return super.onMediaButtonEvent(mediaButtonIntent);
    }
}
