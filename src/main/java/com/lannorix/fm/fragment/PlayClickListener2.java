/*
 * Starts playback of one track when clicked, choosing the play type from the network check and the
 * local cache.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.lib.util.TrackFiles;

final class PlayClickListener2 implements View.OnClickListener {
    private final IndexFragment indexFragment;
    private final Track track;

    PlayClickListener2(IndexFragment indexFragment, Track track) {
        this.indexFragment = indexFragment;
        this.track = track;
    }

    @Override
    public final void onClick(View v) {
        boolean isError = DownloadChecker.isNetworkRestricted(indexFragment.getActivity());
        // Type 1 is used only when the network check reports no restriction and a cached copy
        // exists. Otherwise the track's album type is passed, for example when the network is
        // restricted even though a cache exists.
        if (!isError && TrackFiles.hasCachedTrack(track)) {
            PlaybackHelper.playTrackOfType(indexFragment.getActivity(), track, null, 1);
        } else {
            PlaybackHelper.playTrackOfType(indexFragment.getActivity(), track, null, track.getAlbumType());
        }
    }
}
