/*
 * Links the play screen's seek bar to the player. While the user drags, the fragment's isActive
 * flag is set so progress ticks leave the bar alone, and each user change only updates the time
 * text. When the drag ends, the percentage is turned into seconds and the player seeks there,
 * starting playback if it was not playing.
 */
package com.lannorix.fm.fragment;

import android.widget.SeekBar;

import com.lannorix.fm.model.PlayQueue;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;

final class PlayFragmentSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayFragment playFragment;
    /*package*/ PlayFragmentSeekBarListener(PlayFragment playFragment) {
        this.playFragment = playFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // update playback progress text
        if (fromUser && playFragment.player != null) {
            PlayQueue queue = playFragment.player.getQueue();
            Track track = queue != null ? queue.getCurrentTrack() : null;
            if (track != null) {
                // Same duration fallback as PlayFragmentPlayerCallback.onProgress: parsed text
                // first, then the player's duration, then 1 instead of 0.
                int duration = FormatUtils.parseClockSeconds(track.getDurationText());
                if (duration <= 0) duration = playFragment.player.getDurationSeconds();
                if (duration == 0) duration = 1;
                // Percent to seconds: progress 25 on a 200-second track gives 50.
                int newPosition = (progress * duration)/100;
                PlayFragment.updateTrackTime(playFragment, track, newPosition);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        playFragment.isActive = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        playFragment.isActive = false;
        int progress = seekBar.getProgress();

        // seek to position
        if (playFragment.player != null) {
            PlayQueue queue = playFragment.player.getQueue();
            Track track = queue != null ? queue.getCurrentTrack() : null;
            if (track != null) {
                int duration = FormatUtils.parseClockSeconds(track.getDurationText());
                if (duration <= 0) duration = playFragment.player.getDurationSeconds();
                if (duration == 0) duration = 1;
                int newPosition = (progress * duration)/100;
                // The seconds value is multiplied by 1000 before seekTo, so 50 seconds is passed
                // as 50000.
                playFragment.player.seekTo(newPosition * 1000);
                if (!playFragment.player.isPlaying()) playFragment.player.play();

                PlayFragment.updateTrackTime(playFragment, track, newPosition);
            }
        }
    }
}
