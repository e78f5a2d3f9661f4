/*
 * Moves the matching track on the podcaster home page into a new download state when a download
 * UI-update broadcast arrives. findTrack maps the album and track extras onto the activity's own
 * Track instance, and the adapter is refreshed after each change.
 */
package com.lannorix.fm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.List;

final class DownloadUpdateReceiver extends BroadcastReceiver {
    final PodcastHomePageActivity activity;

    DownloadUpdateReceiver(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && "com.lannorix.fm.download.DownloadService.UpdateUi".equals(intent.getAction())) {
            Track track;
            // A missing type defaults to -1 and, like any type other than 1 or 6, is ignored; type
            // 1 sets state 3 and type 6 sets state 2.
            switch (intent.getIntExtra("type", -1)) {
                case 1:
                    track = findTrack(intent);
                    if (track != null) {
                        track.setDownloadState(3);
                        activity.trackAdapter.notifyDataSetChanged();
                    }
                    break;
                case 6:
                    track = findTrack(intent);
                    if (track != null) {
                        track.setDownloadState(2);
                        activity.trackAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private Track findTrack(Intent intent) {
        Album album = (Album) intent.getSerializableExtra("data_album");
        if (album != null) {
            // indexOf matches by equals, so the extras only need to compare equal to the list's
            // entries; the list's own instance is returned so the change reaches the adapter's
            // data.
            int albumIndex = activity.albums.indexOf(album);
            if (albumIndex >= 0) {
                album = (Album) activity.albums.get(albumIndex);
                Track track = (Track) intent.getSerializableExtra("data_track");
                List<Track> tracks = album.getTracks();
                int index = tracks.indexOf(track);
                if (index >= 0) {
                    return tracks.get(index);
                }
            }
        }
        return null;
    }
}
