/*
 * Attached by PlayListFragmentSlideAnimator.onScrollDown. b sets the slider's animating flag, and
 * a hides the page container and clears that flag; neither calls super.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.a.a.a_2;
import com.a.a.b_2;

final class PlayListFragmentHideAnimationListener extends b_2 {
    final PlayListFragmentSlideAnimator slider;
    /*package*/ PlayListFragmentHideAnimationListener(PlayListFragmentSlideAnimator slider) {
        this.slider = slider;
    }

    @Override
    public final void b(a_2 animation) {
        slider.animating = true;
    }

    @Override
    public final void a(a_2 animation) {
        slider.playListFragment.pageContainer.setVisibility(View.GONE);
        slider.animating = false;
    }
}
