/*
 * Stand-in for the image loader's ViewScaleType under its obfuscated name com.b.a.b.a.h: a = FIT_INSIDE, b = CROP.
 */
package com.b.a.b.a;

import com.image.loader.core.assist.ViewScaleType;

public final class h {
    public static final int a = ViewScaleType.FIT_INSIDE;
    public static final int b = ViewScaleType.CROP;

    private h() {
    }
}
