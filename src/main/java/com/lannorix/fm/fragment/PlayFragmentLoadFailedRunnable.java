/*
 * Runs after a delay posted by PlayFragmentPlayerCallback and shows the track-info load failure by
 * resetting the player views and showing a bottom toast.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

final class PlayFragmentLoadFailedRunnable implements Runnable {
    final PlayFragmentPlayerCallback playerCallback;
    /*package*/ PlayFragmentLoadFailedRunnable(PlayFragmentPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public final void run() {
        // show error state
        if (playerCallback.playFragment.playerActivity != null && !playerCallback.playFragment.isDetached()) {
            // Reached only while the activity is set and the fragment attached, since either may
            // have changed during the delay.
            PlayFragment.resetPlayerViews(playerCallback.playFragment);
            ToastUtils.showBottomToast(playerCallback.playFragment.playerActivity,
                    playerCallback.playFragment.getString(R.string.player_track_info_load_failed));
        }
    }
}
