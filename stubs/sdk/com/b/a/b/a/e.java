/*
 * Stand-in for the image loader's ImageSize under its obfuscated name com.b.a.b.a.e.
 */
package com.b.a.b.a;

import com.image.loader.core.assist.ImageSize;

public final class e extends ImageSize {
    public e(int width, int height) {
        super(width, height);
    }
}
