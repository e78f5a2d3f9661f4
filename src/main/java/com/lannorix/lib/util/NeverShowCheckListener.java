/*
 * Keeps the update dialog's "never show" checkbox in step with storage. Each toggle writes the
 * checked state under "never_show_update_dialog" plus the version name (e.g. version "2.1" gives
 * "never_show_update_dialog2.1"), so the choice applies to one version only, and
 * handleUpdateResult reads that same key.
 */
package com.lannorix.lib.util;

import android.widget.CompoundButton;

import com.lannorix.fm.storage.PrefsStore;

final class NeverShowCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UpdateChecker owner;
    final PrefsStore prefs;
    final String versionKey;

    NeverShowCheckListener(UpdateChecker owner, PrefsStore prefs, String versionKey) {
        this.owner = owner;
        this.prefs = prefs;
        this.versionKey = versionKey;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        prefs.putBoolean("never_show_update_dialog" + versionKey, isChecked);
        prefs.apply();
    }

}
