/*
 * Pauses and resumes PlayerService's playerEngine as audio focus changes, using
 * service.shouldResume to remember whether a transient loss interrupted playback so that a later
 * focus gain can restart it.
 */
package com.lannorix.fm.services;

import android.media.AudioManager;

final class PlayerAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final PlayerService service;

    PlayerAudioFocusListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Ducking is not attempted; a duckable loss pauses exactly like a plain transient
            // loss.
            case -3: // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                if (service.playerEngine != null && service.playerEngine.isPlaying()) {
                    service.playerEngine.pause();
                    service.shouldResume = true;
                }
                break;
            case -2: // AUDIOFOCUS_LOSS_TRANSIENT
                if (service.playerEngine != null && service.playerEngine.isPlaying()) {
                    service.playerEngine.pause();
                    service.shouldResume = true;
                }
                break;
            // A permanent loss leaves shouldResume unset, so a later gain does not resume.
            case -1: // AUDIOFOCUS_LOSS
                if (service.playerEngine != null && service.playerEngine.isPlaying()) {
                    service.playerEngine.pause();
                }
                break;
            case 1: // AUDIOFOCUS_GAIN
                // Gain restarts only when a transient loss paused playback; the flag is cleared
                // afterwards even when playerEngine is null, so one pause resumes at most once.
                if (service.playerEngine != null && service.shouldResume) {
                    service.playerEngine.play();
                }
                service.shouldResume = false;
                break;
        }
    }
}
