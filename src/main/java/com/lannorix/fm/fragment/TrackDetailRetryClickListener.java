/*
 * Click handler whose only action is to call TrackDetailFragment's static openWechat with the
 * fragment it was built with.
 */
package com.lannorix.fm.fragment;

import android.view.View;

/**
 * Opens WeChat from the follow dialog's confirm button.
 */
final class TrackDetailRetryClickListener implements View.OnClickListener {
    final TrackDetailFragment fragment;

    TrackDetailRetryClickListener(TrackDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TrackDetailFragment.openWechat(fragment);
    }
}
