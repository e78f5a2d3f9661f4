/*
 * A b_2 listener for the playlist's collapse. Its b override switches the expand indicator to the
 * collapsed image, and its a override hides the sub container and the album info view. Each
 * override calls super first.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.a.a.a_2;
import com.a.a.b_2;
import com.lannorix.fm.R;

final class PlayListFragmentCollapseListener extends b_2 {
    final PlayListFragment playListFragment;
    /*package*/ PlayListFragmentCollapseListener(PlayListFragment playListFragment) {
        this.playListFragment = playListFragment;
    }

    @Override
    public final void b(a_2 animation) {
        super.b(animation);
        // update indicator
        playListFragment.expandIndicator.setImageResource(R.drawable.ic_player_page_collapsed_nor);
    }

    @Override
    public final void a(a_2 animation) {
        super.a(animation);
        // change visibility only after animation is ended
        playListFragment.subContainer.setVisibility(View.GONE);
        playListFragment.albumInfoView.setVisibility(View.GONE);
    }
}
