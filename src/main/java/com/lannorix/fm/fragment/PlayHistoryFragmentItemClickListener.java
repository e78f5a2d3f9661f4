/*
 * Plays the history track at the clicked position and then returns to the player screen.
 */
package com.lannorix.fm.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.lib.util.TrackFiles;

final class PlayHistoryFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final PlayHistoryFragment playHistoryFragment;

    /*package*/ PlayHistoryFragmentItemClickListener(PlayHistoryFragment playHistoryFragment) {
        this.playHistoryFragment = playHistoryFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Track track = (Track) playHistoryFragment.tracks.get(position);
        // A null entry does nothing. Otherwise type 1 is passed when mobile use is not restricted
        // and TrackFiles finds a cached copy; in all other cases the track's album type is passed.
        if (track != null) {
            // test local cache
            if (!DownloadChecker.isMobileRestricted(playHistoryFragment.getActivity())
                    && TrackFiles.hasCachedTrack(track))
                PlaybackHelper.playTrackOfType(playHistoryFragment.getActivity(), track, null, 1);
            else
                PlaybackHelper.playTrackOfType(playHistoryFragment.getActivity(), track, null, track.getAlbumType());

            // popBackStack is called while the loop index is below the back stack entry count,
            // which is read again on each pass, to clear the stacked screens before showPlayer.
            FragmentManager fm = playHistoryFragment.playerActivity.getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) fm.popBackStack();
            playHistoryFragment.playerActivity.showPlayer();
        }
    }
}
