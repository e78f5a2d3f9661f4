/*
 * Opens the player's error-report page in WebViewActivity, using PlayerActivity's report URL, the
 * report title string and its user agent, with the net title turned off.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;

final class PreviousTrackRunnable implements Runnable {
    final PlayerActivity activity;

    PreviousTrackRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(PlayerActivity.getReportUrl(activity), activity.getString(R.string.player_report_error_html5_title));
        params.setUserAgent(PlayerActivity.getUserAgent());
        params.setNetTitleEnable(false);
        WebViewActivity.start(activity, params);
    }
}
