/*
 * A b_2 listener whose b override, after calling super, hides the album info view and shows the
 * page button container; method a is not overridden.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.a.a.a_2;
import com.a.a.b_2;

final class PlayListFragmentFadeInListener extends b_2 {
    final PlayListFragment playListFragment;
    /*package*/ PlayListFragmentFadeInListener(PlayListFragment playListFragment) {
        this.playListFragment = playListFragment;
    }
    @Override
    public final void b(a_2 animation) {
        super.b(animation);
        // change visibility when animation starts
        playListFragment.albumInfoView.setVisibility(View.GONE);
        playListFragment.pageButtonContainer.setVisibility(View.VISIBLE);
    }
}
