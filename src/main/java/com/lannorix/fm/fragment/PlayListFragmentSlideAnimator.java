/*
 * Slides the playlist's page button container according to scroll direction. onScrollDown acts
 * only while the container is visible. onScrollUp acts only when the current album has more than
 * one page, the track count is not 1 and the container is not visible. Both also require animating
 * to be false, and the attached show and hide listeners set and clear that flag, so a new slide is
 * refused while it is set.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.lannorix.fm.R;
import com.lannorix.fm.widget.ScrollDirectionListener;
import com.lannorix.lib.util.ViewAnimator;
import com.a.a.ac;
import com.a.a.k;

final class PlayListFragmentSlideAnimator extends ScrollDirectionListener {
    final PlayListFragment playListFragment;
    boolean animating = false;
    /*package*/ PlayListFragmentSlideAnimator(PlayListFragment playListFragment) {
        super(null);
        this.playListFragment = playListFragment;
    }

    @Override
    public final void onScrollDown() {
        // hide page buttons
        if (playListFragment.pageContainer.getVisibility() == View.VISIBLE && !animating) {
            // The measured height sets the travel: the translationY values run from 0 to this
            // height here, and from it back to 0 in onScrollUp.
            int height = ViewAnimator.measureHeight(playListFragment.pageContainer);
            // slide page buttons down
            ac animator = k.a(playListFragment.pageContainer,
                    "translationY", new float[]{0.0F, height});
            animator.a(new AccelerateInterpolator());
            animator.c(playListFragment.getResources()
                    .getInteger(R.integer.animation_time_short));
            // The hide listener is what sets the container to GONE and resets animating.
            animator.a(new PlayListFragmentHideAnimationListener(this));
            animator.a();
        }
    }

    @Override
    public final void onScrollUp() {
        // show page buttons
        if (playListFragment.currentAlbum != null
                && playListFragment.currentAlbum.getPageCount() > 1
                && playListFragment.getTrackCount() != 1
                && playListFragment.pageContainer.getVisibility() != View.VISIBLE
                && !animating) {
            int height = ViewAnimator.measureHeight(playListFragment.pageContainer);
            // slide page buttons up
            ac animator = k.a(playListFragment.pageContainer,
                    "translationY", new float[]{height, 0.0F});
            animator.a(new AccelerateInterpolator());
            animator.c(playListFragment.getResources()
                    .getInteger(R.integer.animation_time_short));
            animator.a(new PlayListFragmentShowAnimationListener(this));
            animator.a();
        }
    }
}
