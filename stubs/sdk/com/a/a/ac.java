/*
 * Stand-in for the obfuscated animation library com.a.a: its value animator (ac), handing on to
 * android.animation.ValueAnimator.
 */
package com.a.a;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class ac extends a_2 {
    final ValueAnimator valueAnimator;

    ac(ValueAnimator animator) {
        super(animator);
        this.valueAnimator = animator;
    }

    /** ofInt */
    public static ac b(int[] values) {
        return new ac(ValueAnimator.ofInt(values));
    }

    /** setDuration */
    public ac c(long duration) {
        valueAnimator.setDuration(duration);
        return this;
    }

    /** setInterpolator */
    public void a(Interpolator interpolator) {
        valueAnimator.setInterpolator(interpolator);
    }

    /** addUpdateListener */
    public void a(final b_2 listener) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(ac.this);
            }
        });
    }

    /** removeAllUpdateListeners */
    public void j() {
        valueAnimator.removeAllUpdateListeners();
    }

    /** getAnimatedValue */
    public Object g() {
        return valueAnimator.getAnimatedValue();
    }

    /** AnimatorUpdateListener */
    public interface b_2 {
        void a(ac animation);
    }
}
