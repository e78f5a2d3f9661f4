/*
 * Routes each click in the floating player window by view id. The top and bottom areas close the
 * window, the album image opens the main activity, the three transport buttons drive the shared
 * player, and the settings button opens settings. Actions other than closing also report a
 * float-window page event, the player ones only when a player exists.
 */
package com.lannorix.fm.widget;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.stats.StatisticsReporter;

final class FloatWindowClickListener implements View.OnClickListener {
    final FloatWindowView window;

    FloatWindowClickListener(FloatWindowView window) {
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        // Ids without a case fall through and do nothing.
        switch (v.getId()) {
            case R.id.top_layout:
            case R.id.bottom_layout:
                window.close();
                break;
            case R.id.album_image:
                StatisticsReporter.reportPageEvent(window.context, StatisticsReporter.PageEventType.FloatWindow, "AlbumImageClick");
                Intent intent = new Intent(window.context, MainActivity.class);
                // The new-task flag lets the activity start from a context that is not an
                // Activity. The launch also carries fromWindow set to true.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("fromWindow", true);
                window.context.startActivity(intent);
                break;
            case R.id.dt_win_next:
                if (window.player != null) {
                    window.player.playNext();
                    StatisticsReporter.reportPageEvent(window.context, StatisticsReporter.PageEventType.FloatWindow, "NextTrack");
                }
                break;
            case R.id.dt_win_play_pre:
                if (window.player != null) {
                    window.player.playPrevious();
                    StatisticsReporter.reportPageEvent(window.context, StatisticsReporter.PageEventType.FloatWindow, "PrevTrack");
                }
                break;
            case R.id.dt_win_play_pause:
                if (window.player != null) {
                    // The icon is chosen from the state before toggling. A playing track gets the
                    // play icon and is then paused; a stopped one gets the pause icon and is then
                    // started.
                    if (window.player.isPlaying()) {
                        window.playPauseButton.setImageResource(R.drawable.ic_float_play_normal);
                    } else {
                        window.playPauseButton.setImageResource(R.drawable.ic_float_pause_normal);
                    }
                    if (window.player.isPlaying()) {
                        window.player.pause();
                        StatisticsReporter.reportPageEvent(window.context, StatisticsReporter.PageEventType.FloatWindow, "PauseTrack");
                    } else {
                        window.player.play();
                        StatisticsReporter.reportPageEvent(window.context, StatisticsReporter.PageEventType.FloatWindow, "PlayTrack");
                    }
                }
                break;
            case R.id.setting_button:
                StatisticsReporter.reportPageEvent(window.context, StatisticsReporter.PageEventType.FloatWindow, "GoToSetting");
                MainActivity.openSettings(window.context);
                break;
        }
    }
}
