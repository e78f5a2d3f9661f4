/*
 * Asks PlayerActivity for its current track and passes it to downloadTrack; when there is no
 * current track the run does nothing.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.model.Track;

/**
 * Gets the current track and triggers its download.
 */
final class CurrentTrackRunnable implements Runnable {

    private final PlayerActivity activity;

    CurrentTrackRunnable(final PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Track currentTrack = activity.getCurrentTrack();
        if (currentTrack != null) {
            activity.downloadTrack(currentTrack);
        }
    }
}
