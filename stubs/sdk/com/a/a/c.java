/*
 * Stand-in for the obfuscated animation library com.a.a: its animator set (c), handing on to
 * android.animation.AnimatorSet.
 */
package com.a.a;

import android.animation.AnimatorSet;

public final class c extends a_2 {
    private final AnimatorSet set;

    public c() {
        this(new AnimatorSet());
    }

    private c(AnimatorSet set) {
        super(set);
        this.set = set;
    }

    /** play */
    public Builder a(a_2 animator) {
        return new Builder(set.play(animator.animator));
    }

    /** AnimatorSet.Builder */
    public static final class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        /** after */
        public Builder b(a_2 animator) {
            builder.after(animator.animator);
            return this;
        }
    }
}
