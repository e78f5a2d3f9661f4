/*
 * Handles the positive button of the mobile-data dialog that AppEventDispatcher.canStart shows.
 */
package com.lannorix.fm;

import android.view.View;

import com.lannorix.lib.util.PlaybackHelper;

final class PlayDialogClickListener implements View.OnClickListener {
    final AppEventDispatcher dispatcher;

    PlayDialogClickListener(AppEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onClick(View v) {
        // The flag is set before playOrPause, so it is already in place when playback is tried
        // again.
        LannoRixApplication.setMobileDownloadAllowed(true);
        PlaybackHelper.playOrPause();
    }

}
