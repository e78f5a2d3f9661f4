/*
 * Back button on the playlist screen: records a playlist-page nav_back event and then pops the
 * activity's support fragment manager back stack, so the event is logged before the screen
 * changes.
 */
package com.lannorix.fm.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.lannorix.statistics.EventTracker;

final class PlayListFragmentBackClickListener implements View.OnClickListener {
    final PlayListFragment playListFragment;
    /*package*/ PlayListFragmentBackClickListener(PlayListFragment playListFragment) {
        this.playListFragment = playListFragment;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.recordEvent(v.getContext(), "playlist page", "nav_back", null);
        FragmentManager mgr = playListFragment.playerActivity.getSupportFragmentManager();
        mgr.popBackStack();
    }
}
