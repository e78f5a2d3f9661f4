/*
 * Shows or hides the settings page's new-version dot from an update check result. Using INVISIBLE
 * rather than GONE keeps the dot's space in the layout when there is no update.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.util.UpdateChecker;

final class SettingSwitchListener implements UpdateChecker.UpdateListener {
    final SettingFragment fragment;

    SettingSwitchListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUpdateResult(boolean hasUpdate) {
        if(hasUpdate) {
            fragment.newVersionDot.setVisibility(View.VISIBLE);
        } else {
            fragment.newVersionDot.setVisibility(View.INVISIBLE);
        }
    }
}
