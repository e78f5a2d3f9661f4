/*
 * Reacts to auto-exit timer changes by updating the play screen's countdown text and clock icon.
 * The fragment's isReady field holds the enabled value from the previous call. Fade and cross-fade
 * animations therefore run only when the state flips, while the text is refreshed on every enabled
 * call with a positive time.
 */
package com.lannorix.fm.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.AutoExitTimer;
import com.lannorix.lib.util.ViewAnimator;

final class PlayFragmentClockStateListener implements AutoExitTimer.ExitTimeListener {
    final PlayFragment playFragment;
    /*package*/ PlayFragmentClockStateListener(PlayFragment playFragment) {
        this.playFragment = playFragment;
    }

    @Override
    public final void onExitTimeChanged(boolean enabled, int time) {
        // Enabled with isReady false: the time label fades in and the button cross-fades to the
        // active clock image; a repeated enabled call only rewrites the label.
        if (enabled) {
            if (playFragment.autoExitTime != null) {
                if (time > 0) {
                    playFragment.autoExitTime.setText(FormatUtils.formatClock(time));
                }
                if (playFragment.isReady != enabled) {
                    ViewAnimator.fadeIn(playFragment.playerActivity, playFragment.autoExitTime);
                }
            }

            if (playFragment.autoExitButton != null) {
                if (playFragment.isReady != enabled) {
                    Bitmap bitmap = BitmapFactory.decodeResource(playFragment.getResources(),
                            R.drawable.ic_clock_active);
                    ViewAnimator.crossFadeImage(playFragment.playerActivity,
                            playFragment.autoExitButton, bitmap);
                }
            }
        } else {
            // A disable call while already disabled changes nothing on screen.
            if (playFragment.isReady != enabled) {
                if (playFragment.autoExitTime != null) {
                    ViewAnimator.fadeOut(playFragment.playerActivity, playFragment.autoExitTime);
                }
                if (playFragment.autoExitButton != null) {
                    Bitmap bitmap = BitmapFactory.decodeResource(playFragment.getResources(),
                            R.drawable.ic_clock_nor);
                    ViewAnimator.crossFadeImage(playFragment.playerActivity,
                            playFragment.autoExitButton, bitmap);
                }
            }
        }

        // Stored last so that the comparisons above see the previous state.
        playFragment.isReady = enabled;
    }
}
