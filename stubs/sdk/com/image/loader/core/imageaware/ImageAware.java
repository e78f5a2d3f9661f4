/*
 * Stand-in for the image loader's ImageAware under its renamed package: the target's size. The targets of
 * com.b.a.b.e (UIL ImageAware subclasses) implement it.
 */
package com.image.loader.core.imageaware;

public interface ImageAware {
    int getWidth();

    int getHeight();
}
