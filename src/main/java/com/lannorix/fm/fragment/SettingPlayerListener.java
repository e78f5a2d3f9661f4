/*
 * Reflects AutoExitTimer changes on the settings page. Positive remaining seconds update the clock
 * text, and enabled sets autoExitValue's visibility and autoExitLayout's selected state. Nothing
 * happens while autoExitValue is null.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.AutoExitTimer;

final class SettingPlayerListener implements AutoExitTimer.ExitTimeListener {
    final SettingFragment fragment;

    SettingPlayerListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onExitTimeChanged(boolean enabled, int leftSeconds) {
        if(fragment.autoExitValue != null) {
            // Zero or negative keeps the last shown time; for example, leftSeconds 0 leaves the
            // previous text in place.
            if(leftSeconds > 0) {
                this.fragment.autoExitValue.setText(FormatUtils.formatClock(leftSeconds));
            }

            fragment.autoExitValue.setVisibility((enabled ? View.VISIBLE : View.GONE));
            fragment.autoExitLayout.setSelected(enabled);
        }
    }
}
