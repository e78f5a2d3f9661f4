/*
 * Clicking the back view on the play history screen pops the fragment manager's back stack,
 * returning to the previous screen.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class PlayHistoryFragmentBackClickListener implements View.OnClickListener {
    final PlayHistoryFragment playHistoryFragment;

    /*package*/ PlayHistoryFragmentBackClickListener(PlayHistoryFragment playHistoryFragment) {
        this.playHistoryFragment = playHistoryFragment;
    }

    @Override
    public final void onClick(View v) {
        playHistoryFragment.getFragmentManager().popBackStack();
    }
}
