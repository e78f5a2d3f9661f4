/*
 * Turns on mobile-network download and play: it stores true under that key in the user_setting
 * prefs, then clears saveDataLayout's selected state. It never writes false, so repeated taps keep
 * the setting on.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.storage.StoragePaths;

final class SettingMobileDownloadClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingMobileDownloadClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // apply writes the value before the layout is deselected.
        StoragePaths.getPrefs("user_setting").putBoolean("allow_mobile_network_download_and_play", true).apply();
        this.fragment.saveDataLayout.setSelected(false);
    }
}
