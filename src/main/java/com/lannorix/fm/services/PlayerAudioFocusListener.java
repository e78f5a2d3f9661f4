package com.lannorix.fm.services;

import android.media.AudioManager;

/**
 * Pauses on focus loss. On regaining focus, it resumes only playback that a transient loss paused.
 */
final class PlayerAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final PlayerService service;

    PlayerAudioFocusListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Ducking is treated as a full pause, the same as a transient loss.
            case -3: // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
                if (service.player != null && service.player.isPlaying()) {
                    service.player.pause();
                    service.pausedByFocus = true;
                }
                break;
            case -2: // AUDIOFOCUS_LOSS_TRANSIENT
                if (service.player != null && service.player.isPlaying()) {
                    service.player.pause();
                    service.pausedByFocus = true;
                }
                break;
            // A permanent loss leaves pausedByFocus unset, so a later gain does not resume.
            case -1: // AUDIOFOCUS_LOSS
                if (service.player != null && service.player.isPlaying()) {
                    service.player.pause();
                }
                break;
            case 1: // AUDIOFOCUS_GAIN
                if (service.player != null && service.pausedByFocus) {
                    service.player.resume();
                }
                // Cleared on every gain, so a stale flag cannot resume playback later.
                service.pausedByFocus = false;
                break;
        }
    }
}
