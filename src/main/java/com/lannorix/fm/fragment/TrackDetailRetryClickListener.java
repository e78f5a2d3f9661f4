package com.lannorix.fm.fragment;

import android.view.View;

/**
 * Hands the click to the fragment's retry handler.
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
