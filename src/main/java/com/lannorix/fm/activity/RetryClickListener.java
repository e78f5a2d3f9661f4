/*
 * Retry view click handler built by MessageCenterApiCallback: shows the progress bar, empties the
 * fragment container so the retry view goes away, and requests notifications again with the
 * activity's statListener.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiConfig;

final class RetryClickListener implements View.OnClickListener {

    private final com.lannorix.fm.activity.MessageCenterApiCallback owner;

    RetryClickListener(com.lannorix.fm.activity.MessageCenterApiCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.activity.progressBar.setVisibility(View.VISIBLE);
        owner.activity.fragmentContainer.removeAllViews();
        ApiConfig.initClient().loadNotifications(owner.activity.getApplicationContext(), owner.activity.statListener);
    }
}
