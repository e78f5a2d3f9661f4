/*
 * A b_2 listener for the playlist's expand. Its b override shows the sub container and sets the
 * indicator to the expanded image, and its a override shows the album info view.
 * PlayListFragmentCollapseListener switches the same views back in its own overrides.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.a.a.a_2;
import com.a.a.b_2;
import com.lannorix.fm.R;

final class PlayListFragmentExpandListener extends b_2 {
    final PlayListFragment playListFragment;
    /*package*/ PlayListFragmentExpandListener(PlayListFragment playListFragment) {
        this.playListFragment = playListFragment;
    }

    @Override
    public final void b(a_2 animation) {
        super.b(animation);
        // change visibility before animation starts
        playListFragment.subContainer.setVisibility(View.VISIBLE);
        // update indicator
        playListFragment.expandIndicator.setImageResource(R.drawable.ic_player_page_expanded_nor);
    }

    @Override
    public final void a(a_2 animation) {
        super.a(animation);
        // show album info after animation is ended
        playListFragment.albumInfoView.setVisibility(View.VISIBLE);
    }
}
