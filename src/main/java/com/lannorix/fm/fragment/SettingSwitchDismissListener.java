/*
 * One-shot update-check listener: whatever the result, it hides checkProgressBar and then calls
 * clearListener on the UpdateChecker instance.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.util.UpdateChecker;

final class SettingSwitchDismissListener implements UpdateChecker.UpdateListener {
    final SettingFragment fragment;

    SettingSwitchDismissListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUpdateResult(boolean hasUpdate) {
        fragment.checkProgressBar.setVisibility(View.GONE);
        UpdateChecker.getInstance().clearListener();
    }
}
