/*
 * Sort button on the playlist: records a sorting event, asks PlaybackHelper to reverse the
 * sequence for the current album in the queue's mode, flips sortOrder, and reloads the album's
 * current page only in mode 0.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.model.PlayQueue;
import com.lannorix.lib.util.PlaybackHelper;
import com.lannorix.statistics.EventTracker;

final class PlayListFragmentSortClickListener implements View.OnClickListener {
    final PlayListFragment playListFragment;
    /*package*/ PlayListFragmentSortClickListener(PlayListFragment playListFragment) {
        this.playListFragment = playListFragment;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.recordEvent(v.getContext(), "playlist page", "sorting", null);
        // reverse play sequence
        PlayQueue queue = playListFragment.playbackManager != null
                ? playListFragment.playbackManager.getQueue() : null;
        // Without a current album or queue, only the event and the sortOrder flip happen. The flip
        // turns 0 into 1 and any other value into 0.
        if (playListFragment.currentAlbum != null && queue != null)
            PlaybackHelper.reverseSequence(playListFragment.currentAlbum.getId(), queue.getMode());
        // reverse order
        playListFragment.sortOrder = playListFragment.sortOrder == 0 ? 1 : 0;
        // reload current page
        if (playListFragment.currentAlbum != null && queue != null && queue.getMode() == 0)
            playListFragment.loadPage(playListFragment.currentAlbum.getPageIndex());
    }
}
