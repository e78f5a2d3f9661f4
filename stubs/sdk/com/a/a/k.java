/*
 * Stand-in for the obfuscated animation library com.a.a: its object animator (k), handing on to
 * android.animation.ObjectAnimator.
 */
package com.a.a;

import android.animation.ObjectAnimator;

public final class k extends ac {
    private k(ObjectAnimator animator) {
        super(animator);
    }

    /** ofFloat */
    public static k a(Object target, String property, float[] values) {
        return new k(ObjectAnimator.ofFloat(target, property, values));
    }

    /** setDuration */
    public k b(long duration) {
        valueAnimator.setDuration(duration);
        return this;
    }
}
