/*
 * Records a back-navigation event for the play page, then finishes the player activity that hosts
 * the fragment, which closes the play screen.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.statistics.EventTracker;

/**
 * 返回按钮点击事件
 */
final class PlayBackClickListener implements View.OnClickListener {

    final PlayFragment fragment;

    PlayBackClickListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.recordEvent(v.getContext(), "play page", "nav_back", null);
        fragment.playerActivity.finish();
    }
}
