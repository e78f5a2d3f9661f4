/*
 * Switches the action bar title as the list scrolls, showing the podcaster's name once the name
 * text moves under the bar.
 */
package com.lannorix.fm.activity;

import android.widget.AbsListView;

import com.lannorix.fm.R;
import com.lannorix.lib.util.CommonUtils;

final class HeaderScrollListener implements AbsListView.OnScrollListener {
    final PodcastHomePageActivity activity;

    HeaderScrollListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Positions are read fresh on every scroll callback.
        final int[] point = new int[2];
        final int[] actionBarPoint = new int[2];
        activity.nameText.getLocationOnScreen(point);
        activity.actionBar.getLocationOnScreen(actionBarPoint);
        // Compares the name's screen top with the bar's bottom: with the bar at y 50 and 100 high,
        // a name at y 200 keeps the generic title, and at y 120 it shows the name.
        if (point[1] >= actionBarPoint[1] + activity.actionBar.getHeight()) {
            activity.actionBar.setTitle((CharSequence) activity.getString(R.string.podcast_home_page));
            activity.actionBar.setTitleDrawableEnd(0);
        } else {
            activity.actionBar.setTitle((CharSequence) activity.nameText.getText().toString());
            activity.actionBar.setTitleDrawableEnd(R.drawable.ic_vip_view_light);
            activity.actionBar.setTitleDrawablePadding(CommonUtils.dpToPx(10.0F));
        }
    }
}
