/*
 * A b_2 listener whose a override, after calling super, hides the page button container, the
 * counterpart of PlayListFragmentFadeInListener, which shows it.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.a.a.a_2;
import com.a.a.b_2;

final class PlayListFragmentFadeOutListener extends b_2 {
    final PlayListFragment playListFragment;
    /*package*/ PlayListFragmentFadeOutListener(PlayListFragment playListFragment) {
        this.playListFragment = playListFragment;
    }

    @Override
    public final void a(a_2 animation) {
        super.a(animation);
        // change visibility only after animation is ended
        playListFragment.pageButtonContainer.setVisibility(View.GONE);
    }
}
