/*
 * Stand-in for the obfuscated animation library com.a.a: its animator listener adapter (b_2).
 * a(a_2) is called when the animation ends, b(a_2) when it starts; both do nothing here.
 */
package com.a.a;

public class b_2 {
    /** onAnimationEnd */
    public void a(a_2 animator) {
    }

    /** onAnimationStart */
    public void b(a_2 animator) {
    }
}
