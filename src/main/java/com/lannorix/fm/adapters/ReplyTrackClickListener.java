package com.lannorix.fm.adapters;

import android.view.View;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlaybackHelper;

/**
 * Plays a reply's track. Before playback, the album id is stored on the track through setUserId,
 * so playback receives it with the track.
 */
final class ReplyTrackClickListener implements View.OnClickListener {

    final Track track;
    final Album album;
    final CommentReplyAdapter adapter;

    ReplyTrackClickListener(CommentReplyAdapter adapter, Track track,
            Album album) {
        this.adapter = adapter;
        this.track = track;
        this.album = album;
    }

    @Override
    public final void onClick(View v) {
        track.setUserId(album.getId());
        PlaybackHelper.playTrack(adapter.context, track);
    }
}
