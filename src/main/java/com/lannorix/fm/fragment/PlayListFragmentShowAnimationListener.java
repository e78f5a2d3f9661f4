/*
 * Attached by PlayListFragmentSlideAnimator.onScrollUp. b sets the slider's animating flag and
 * makes the page container visible, and a clears the flag and calls the fragment's
 * updateBackground; neither calls super.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.a.a.a_2;
import com.a.a.b_2;

final class PlayListFragmentShowAnimationListener extends b_2 {
    final PlayListFragmentSlideAnimator slider;
    /*package*/ PlayListFragmentShowAnimationListener(PlayListFragmentSlideAnimator slider) {
        this.slider = slider;
    }

    @Override
    public final void b(a_2 animation) {
        slider.animating = true;
        slider.playListFragment.pageContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public final void a(a_2 animation) {
        slider.animating = false;
        slider.playListFragment.updateBackground();
    }
}
