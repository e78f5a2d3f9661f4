/*
 * Click handler that closes the track detail by calling TrackDetailFragment's static closeDetail
 * with its fragment.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class TrackDetailClickListener implements View.OnClickListener {
    final TrackDetailFragment fragment;

    TrackDetailClickListener(TrackDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TrackDetailFragment.closeDetail(fragment);
    }
}
