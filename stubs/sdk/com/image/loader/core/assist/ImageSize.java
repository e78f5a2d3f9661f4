/*
 * Stand-in for the image loader's ImageSize under its renamed package: UIL's ImageSize (width and height).
 */
package com.image.loader.core.assist;

public class ImageSize extends com.nostra13.universalimageloader.core.assist.ImageSize {
    public ImageSize(int width, int height) {
        super(width, height);
    }
}
