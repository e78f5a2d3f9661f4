/*
 * Click handler for one bottom tab of the main screen; tab 2 acts as a play button instead of
 * switching tabs.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.lib.util.TrackFiles;

final class MainTabClickListener implements View.OnClickListener{
    final int tabIndex;
    final MainActivity activity;

    MainTabClickListener(MainActivity mainactivity, int i) {
        activity = mainactivity;
        tabIndex = i;
    }

    @Override
    public void onClick(View view) {
        // Any index other than 2 simply selects that tab in tabHost.
        if (tabIndex != 2) {
            activity.tabHost.setCurrentTab(tabIndex);
        } else {
            Track track = HistoryDatabase.getInstance().getLatestHistory();
            if (track != null) {
                // For the latest history track, the track's own album type is used when downloads
                // are blocked or the track has no cached file; otherwise type 1 is passed.
                if (DownloadChecker.isDownloadBlocked(activity) || !TrackFiles.hasCachedTrack(track))
                    PlaybackHelper.playTrackOfType(activity, track, null, track.getAlbumType());
                else
                    PlaybackHelper.playTrackOfType(activity, track, null, 1);
            } else if (LannoRixApplication.getInstance().getPlayerControllerImpl() != null && LannoRixApplication.getInstance().getPlayerControllerImpl().isPlaying()) {
                // Reached only when there is no history track and a controller exists and is
                // playing; otherwise a long toast says nothing is currently playing.
                PlayerActivity.start(activity);
            } else {
                Toast.makeText(activity, "当前没有正在播放的节目", Toast.LENGTH_LONG).show();
            }
        }
    }
}
