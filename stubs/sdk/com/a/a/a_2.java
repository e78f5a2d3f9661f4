/*
 * Stand-in for the obfuscated animation library com.a.a (its Animator, named a_2): a thin wrapper that hands the
 * work on to android.animation. Only the members that the project's code calls.
 */
package com.a.a;

import android.animation.Animator;

public abstract class a_2 {
    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    /** start */
    public void a() {
        animator.start();
    }

    /** cancel */
    public void b() {
        animator.cancel();
    }

    /** end */
    public void c() {
        animator.end();
    }

    /** addListener: b_2.b on start, b_2.a on end */
    public void a(final b_2 listener) {
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.b(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(a_2.this);
            }
        });
    }

    /** isRunning */
    public boolean k() {
        return animator.isRunning();
    }
}
