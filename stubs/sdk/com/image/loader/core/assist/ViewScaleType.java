/*
 * Stand-in for the image loader's ViewScaleType under its renamed package. The code uses its values as int case
 * constants; FIT_INSIDE and CROP stand for UIL's ViewScaleType values of the same names.
 */
package com.image.loader.core.assist;

public final class ViewScaleType {
    public static final int FIT_INSIDE = 0;
    public static final int CROP = 1;

    private ViewScaleType() {
    }

    /** UIL's ViewScaleType for one of the constants above. */
    public static com.nostra13.universalimageloader.core.assist.ViewScaleType toUil(int viewScaleType) {
        return viewScaleType == CROP ? com.nostra13.universalimageloader.core.assist.ViewScaleType.CROP
                : com.nostra13.universalimageloader.core.assist.ViewScaleType.FIT_INSIDE;
    }
}
