/*
 * Applies a choice from the ranking time popup. It marks the chosen index in the action bar, sets
 * the activity's period and title, logs the period, reloads the ranking for that period and closes
 * the popup.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.R;
import com.lannorix.fm.widget.DTActionBar;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;

final class RankTimeFilterItemClickListener implements AdapterView.OnItemClickListener {
    final RankActivity activity;

    RankTimeFilterItemClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.actionBar.setSelectedIndex(position);
        // Positions 0, 1 and 2 map to day, week and month. Any other position keeps the previous
        // period and title but is still logged and reloaded.
        switch(position) {
            case 0:
                this.activity.period = "day";
                this.activity.actionBar.setTitleWithMode(this.activity.getString(R.string.leaderboard_today_list), DTActionBar.TitleMode.PLAIN);
                break;
            case 1:
                this.activity.period = "week";
                this.activity.actionBar.setTitleWithMode(this.activity.getString(R.string.leaderboard_week_list), DTActionBar.TitleMode.PLAIN);
                break;
            case 2:
                this.activity.period = "month";
                this.activity.actionBar.setTitleWithMode(this.activity.getString(R.string.leaderboard_month_list), DTActionBar.TitleMode.PLAIN);
        }

        // The period is read after the switch, so the event records the same value that is passed
        // to reload.
        ArrayList<String> values = new ArrayList<>();
        values.add(this.activity.period);
        EventTracker.recordEvent(view.getContext(), "rank page", "nav_time", values);
        this.activity.reload(this.activity.period);
        this.activity.popupWindow.dismiss();
    }
}
