/*
 * Positive-button handler for the mobile download dialog: downloads the track captured when the
 * dialog was built through the playlist fragment's activity, then calls allowMobileDownload on the
 * app object.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

final class PlayListFragmentDownloadConfirmListener implements View.OnClickListener {
    final PlayListFragmentDownloadClickListener clickListener;
    final Track track;
    /*package*/ PlayListFragmentDownloadConfirmListener(PlayListFragmentDownloadClickListener clickListener, Track track) {
        this.clickListener = clickListener;
        this.track = track;
    }

    @Override
    public final void onClick(View v) {
        clickListener.playListFragment.playerActivity.downloadTrack(track);
        clickListener.playListFragment.app.allowMobileDownload();
    }
}
