/*
 * Back button handler for the network settings screen that only finishes the activity and records
 * no event.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class NetworkSettingBackListener implements View.OnClickListener {

    private final NetworkSettingActivity activity;

    NetworkSettingBackListener(NetworkSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
