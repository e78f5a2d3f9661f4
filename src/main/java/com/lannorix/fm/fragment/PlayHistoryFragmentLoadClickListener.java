package com.lannorix.fm.fragment;

import android.view.View;

import java.util.concurrent.Executors;

final class PlayHistoryFragmentLoadClickListener implements View.OnClickListener {
    final PlayHistoryFragment playHistoryFragment;

    /*package*/ PlayHistoryFragmentLoadClickListener(PlayHistoryFragment playHistoryFragment) {
        this.playHistoryFragment = playHistoryFragment;
    }

    @Override
    public final void onClick(View v) {
        // Runs the history clearing off the UI thread. Each click starts its own task on a newly
        // created executor.
        playHistoryFragment.new ClearHistoryTask().executeOnExecutor(Executors.newCachedThreadPool());
    }
}
