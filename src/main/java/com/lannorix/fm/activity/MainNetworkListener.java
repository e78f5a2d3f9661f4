/*
 * Update-check listener for the main screen; onUpdateResult ignores the flag it receives.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.util.UpdateChecker;

final class MainNetworkListener implements UpdateChecker.UpdateListener{
    final MainActivity activity;

    MainNetworkListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public void onUpdateResult(boolean flag) {
    }
}
