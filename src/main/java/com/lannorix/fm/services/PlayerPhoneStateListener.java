/*
 * Pauses playback when the call state leaves idle and restarts it on return to idle, using
 * service.pausedByCall so that only playback this listener paused is resumed.
 */
package com.lannorix.fm.services;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PlayerPhoneStateListener extends PhoneStateListener {
    final PlayerService service;

    PlayerPhoneStateListener(PlayerService service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            if (service.playerEngine != null && service.pausedByCall) {
                service.playerEngine.play();
            }
            // Cleared on every idle report, so a later idle report cannot resume a second time.
            service.pausedByCall = false;
        } else {
            if (service.playerEngine != null && service.playerEngine.isPlaying()) {
                service.playerEngine.pause();
                service.pausedByCall = true;
            }
        }
    }
}
