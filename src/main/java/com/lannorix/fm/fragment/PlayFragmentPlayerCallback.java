/*
 * Feeds player events into the play screen. Track starts and switches refresh the track info,
 * title and play/pause icon, and progress ticks move the seek bar and the remaining-time label.
 * Buffering sets the secondary progress, and errors reset the views with a toast. The seek bar is
 * disabled while loading and enabled once prepared, and a track-source change posts
 * PlayFragmentLoadFailedRunnable to run two seconds later.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.player.PlayerListenerAdapter;
import com.lannorix.lib.util.ToastUtils;

final class PlayFragmentPlayerCallback extends PlayerListenerAdapter {
    final PlayFragment playFragment;
    /*package*/ PlayFragmentPlayerCallback(PlayFragment playFragment) {
        this.playFragment = playFragment;
    }

    @Override
    public final void onTrackStarted(Track track) {
            playFragment.showTrackInfo(track);
            // sync play state
            playFragment.updatePlayPauseIcon();
    }

    @Override
    public final void onTrackSwitched(Track oldTrack, Track newTrack) {
        // update UI
        playFragment.showTrackInfo(newTrack);
        playFragment.fetchAlbumDetail();
        // update action bar title
        playFragment.updateActionBarTitle();
        // start animating play/pause button
        playFragment.playPauseButton.setImageResource(R.drawable.ic_track_loading);
        // The play/pause button shows the loading image and spins with the rotate animation
        // whenever that animation loads.
        Animation anim = AnimationUtils.loadAnimation(playFragment.playerActivity, R.anim.rotate);
        if (anim != null) playFragment.playPauseButton.startAnimation(anim);
    }

    @Override
    public final void onProgress(Track track, int pos) {
        // update progress
        PlayFragment.updateTrackTime(playFragment, track, pos);
        // update seek bar
        if (track != null) {
            // Duration comes from the track's duration text. It falls back to the player's
            // duration when the text parses to zero or less, and to 1 when the player also reports
            // 0, so the division below cannot throw.
            int duration = FormatUtils.parseClockSeconds(track.getDurationText());
            if (duration <= 0) duration = playFragment.player.getDurationSeconds();
            if (duration == 0) duration = 1;
            // Integer percentage: pos 30 of duration 120 gives 3000/120 = 25.
            int progress = Float.valueOf(pos*100/duration).intValue();

            // Skipped while isActive is set, which PlayFragmentSeekBarListener does during a
            // touch, so ticks do not move the thumb under the user's finger.
            if (!playFragment.isActive) playFragment.seekBar.setProgress(progress);
            track.setHistorySeconds((long) pos);

            // show remaining time
            if (playFragment.app.isHeadsetPlugged()) {
                playFragment.autoExitTime.setVisibility(View.VISIBLE);
                // With duration 120 at pos 30 the label shows 90; the auto-exit time label is
                // reused for this only while a headset is plugged.
                int remaining = duration - pos;
                playFragment.autoExitTime.setText(FormatUtils.formatClock(remaining));
            }
        }
    }

    @Override
    public final void onBuffering(Track track, int percent) {
        playFragment.seekBar.setSecondaryProgress(percent);
    }

    @Override
    public final void onTrackStopped(Track track) {
        playFragment.updatePlayPauseIcon();
    }

    @Override
    public final void onPaused(Track track) {
        playFragment.updatePlayPauseIcon();
    }

    @Override
    public final void onError(Track failedTrack, int what, int extra) {
        // show failed state
        PlayFragment.resetPlayerViews(playFragment);
        ToastUtils.showBottomToast(playFragment.playerActivity,
                playFragment.getString(R.string.player_track_info_load_failed));
    }

    @Override
    public final void onLoading() {
        // disable seek bar
        playFragment.seekBar.setEnabled(false);
        // sync play state
        playFragment.updatePlayPauseIcon();
    }

    @Override
    public final void onPrepared(Track trackToPlay) {
        // enable seek bar
        playFragment.seekBar.setEnabled(true);
        super.onPrepared(trackToPlay);
    }

    @Override
    public final void onTrackSourceChanged(Track oldTrack, Album newAlbum) {
        playFragment.showTrackInfo(oldTrack);
        // reset progress bar
        PlayFragment.updateTrackTime(playFragment, oldTrack, 0);
        playFragment.updateActionBarTitle();

        // wait for 2 seconds
        playFragment.playPauseButton.postDelayed(new PlayFragmentLoadFailedRunnable(this), 2000L);
    }
}
