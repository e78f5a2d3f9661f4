/*
 * Scrolls the playlist to the queue's current track and marks it. The list position is the queue
 * index plus the header count.
 */
package com.lannorix.fm.fragment;

import android.widget.ListView;

import com.lannorix.fm.model.PlayQueue;

final class PlayListFragmentScrollRunnable implements Runnable {
    final PlayListFragment playListFragment;
    final PlayQueue playInfo;
    /*package*/ PlayListFragmentScrollRunnable(PlayListFragment playListFragment, PlayQueue playInfo) {
        this.playListFragment = playListFragment;
        this.playInfo = playInfo;
    }

    @Override
    public final void run() {
        // A negative index becomes 0. For example, index 4 with one header view gives list
        // position 5, and index -1 gives position 1.
        int pos = playInfo.getCurrentIndex() > 0 ? playInfo.getCurrentIndex() : 0;
        pos += playListFragment.listView.getHeaderViewsCount();
        // scroll to playing track
        playListFragment.listView.setSelection(pos);
        // set item checked state
        if (playListFragment.listView.getChoiceMode() != ListView.CHOICE_MODE_NONE) {
            playListFragment.listView.setItemChecked(pos, true);
        }
        // highlight current item
        playListFragment.listView.setScrollTarget(pos);
    }
}
