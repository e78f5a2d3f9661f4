/*
 * Click handler for the track area of a ReplyMessageAdapter row. It stores the album id on the
 * track through setUserId, records a "content_click" event under "replay page", then starts the
 * track with the adapter's context.
 */
package com.lannorix.fm.adapters;

import android.view.View;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.statistics.EventTracker;

final class ReplyContentClickListener implements View.OnClickListener {

    final Album album;
    final Track track;
    final ReplyMessageAdapter adapter;

    ReplyContentClickListener(ReplyMessageAdapter adapter, Album album,
            Track track) {
        this.adapter = adapter;
        this.album = album;
        this.track = track;
    }

    @Override
    public final void onClick(View v) {
        // A null album only skips setUserId. The track is still played.
        if (album != null) {
            track.setUserId(album.getId());
        }
        // The event uses the clicked view's context, while playback uses the adapter's.
        EventTracker.recordEvent(v.getContext(), "replay page", "content_click", null);
        PlaybackHelper.playTrack(adapter.context, track);
    }
}
