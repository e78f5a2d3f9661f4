/*
 * Receives the result of the track-detail request for the play screen. On success it copies the
 * description, lyrics, liked flag, attachments, play count and comment count from the loaded track
 * into the track it was built with. It then refreshes the activity background and album cover; on
 * failure it only does the refresh. Both paths act only while the activity exists, is not
 * finishing and the fragment is attached.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PlayInfo;
import com.lannorix.lib.api2.model.Track;

final class PlayFragmentTrackRequestCallback extends TaskCallback {
    final PlayFragment playFragment;
    final Track track;
    /*package*/ PlayFragmentTrackRequestCallback(PlayFragment playFragment, Track track) {
        this.playFragment = playFragment;
        this.track = track;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if (playFragment.playerActivity != null && !playFragment.playerActivity.isFinishing() && !playFragment.isDetached()) {
            PlayInfo playInfo = (PlayInfo) result.getData();
            // A null PlayInfo leaves the track unchanged and also skips the background and cover
            // refresh.
            if (playInfo != null) {
                Track newTrack = playInfo.getTrack();
                // copy loaded details into the current track
                track.setDescribe(newTrack.getDescribe());
                track.setLyrics(newTrack.getLyrics());
                track.setLiked(newTrack.isLiked());
                track.setAttachments(newTrack.getAttachments());
                track.setPlayCount(newTrack.getPlayCount());
                track.setCommentCount(newTrack.getCommentCount());

                playFragment.playerActivity.updateBackground();
                // refresh track info
                PlayFragment.loadAlbumCover(playFragment);
            }
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        // failed to get track info
        if (playFragment.playerActivity != null && !playFragment.playerActivity.isFinishing() && !playFragment.isDetached()) {
            // refresh
            playFragment.playerActivity.updateBackground();
            PlayFragment.loadAlbumCover(playFragment);
        }
    }
}
