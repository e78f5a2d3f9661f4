/*
 * Action-bar handler for the now-playing button: opens the player from the helper's context, then
 * records a "nav_playing" event under the helper's title.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.statistics.EventTracker;

final class PlayingNavClickListener implements View.OnClickListener{
    final PlayingActionBarHelper helper;
    PlayingNavClickListener(PlayingActionBarHelper actionbarhelper) {
        helper = actionbarhelper;
    }

    @Override
    public void onClick(View view) {
        PlaybackHelper.openPlayer(helper.context);
        EventTracker.recordEvent(helper.context, helper.title, "nav_playing", null);
    }
}
