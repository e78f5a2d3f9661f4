/*
 * Chooses image decode and display scales for an image loader. computeTargetSize picks the view
 * size, and any side the view has not measured falls back to a maximum. computeInSampleSize turns
 * the source and target sizes into an integer subsampling factor for the given scale type, and
 * computeScale gives the float factor for drawing. Both sample-size methods also respect a square
 * texture cap, read once in the static initializer and shared as static state.
 */
package com.b.a.imageutil;

import android.opengl.GLES10;

import com.image.loader.core.assist.ImageSize;
import com.image.loader.core.assist.ViewScaleType;
import com.image.loader.core.imageaware.ImageAware;

public final class ImageSizeCalculator {
    /**
     * Square cap used by both sample-size methods; each side is the queried GL limit, never below
     * 2048.
     */
    private static ImageSize maxTextureSize;

    static {
        int[] maxTextureSizeBuffer = new int[1];
        GLES10.glGetIntegerv(3379, maxTextureSizeBuffer, 0);
        // Raises the queried value to 2048 whenever the query reports less, including a result of
        // 0.
        int maxTextureSize = Math.max(maxTextureSizeBuffer[0], 2048);
        ImageSizeCalculator.maxTextureSize = new ImageSize(maxTextureSize, maxTextureSize);
    }

    public static ImageSize computeTargetSize(ImageAware imageSize, ImageSize maxImageSize) {
        int width = imageSize.getWidth();
        // A side of zero or below counts as not yet measured and takes the maximum's value; each
        // side falls back on its own.
        if (width <= 0) {
            width = maxImageSize.getWidth();
        }
        int height = imageSize.getHeight();
        if (height <= 0) {
            height = maxImageSize.getHeight();
        }
        return new ImageSize(width, height);
    }

    public static int computeInSampleSize(ImageSize srcSize, ImageSize targetSize, int viewScaleType, boolean powerOf2Scale) {
        int scale;
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        switch (viewScaleType) {
            case ViewScaleType.FIT_INSIDE:
                // Keeps doubling the factor while either half-size still exceeds its target, so
                // the result fits inside both sides. Example: source 4000x3000 and target 500x500
                // give halves 2000x1500, and the factor goes 1, 2, 4; at 4 the values 500 and 375
                // end the loop. The plain branch gives max(8, 6) = 8.
                if (powerOf2Scale) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    scale = 1;
                    while (halfWidth / scale > targetWidth || halfHeight / scale > targetHeight) {
                        scale *= 2;
                    }
                    break;
                }
                // Integer division here needs non-zero target sides.
                scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
                break;
            case ViewScaleType.CROP:
                // Crop stops as soon as either half-size fits, so one side may still exceed its
                // target. With the same example the halves 2000x1500 give 4, and the plain branch
                // gives min(8, 6) = 6.
                if (powerOf2Scale) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    scale = 1;
                    while (halfWidth / scale > targetWidth && halfHeight / scale > targetHeight) {
                        scale *= 2;
                    }
                    break;
                }
                scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
                break;
            default:
                scale = 1;
                break;
        }
        // Integer division yields 0 when the source is smaller than the target, so the factor is
        // floored at 1.
        if (scale < 1) {
            scale = 1;
        }
        int maxWidth = maxTextureSize.getWidth();
        int maxHeight = maxTextureSize.getHeight();
        // Grows the factor, by doubling or by one as the mode requires, until the decoded image
        // fits the texture cap. Example: width 10000 with a cap of 4096 and power-of-two scaling
        // goes 1, 2, 4 and ends at 2500.
        while (srcWidth / scale > maxWidth || srcHeight / scale > maxHeight) {
            if (powerOf2Scale) {
                scale *= 2;
            } else {
                scale++;
            }
        }
        return scale;
    }

    public static int computeMaxSampleSize(ImageSize imageSize) {
        int width = imageSize.getWidth();
        int height = imageSize.getHeight();
        int maxWidth = maxTextureSize.getWidth();
        int maxHeight = maxTextureSize.getHeight();
        // Rounds each ratio up, so 5000 against a cap of 4096 gives 2, and a side at or below the
        // cap gives 1.
        int widthScale = (int) Math.ceil((float) width / (float) maxWidth);
        int heightScale = (int) Math.ceil((float) height / (float) maxHeight);
        return Math.max(widthScale, heightScale);
    }

    public static float computeScale(ImageSize srcSize, ImageSize targetSize, int viewScaleType, boolean stretch) {
        int destWidth;
        int destHeight;
        int srcWidth = srcSize.getWidth();
        int srcHeight = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        float widthScale = (float) srcWidth / targetWidth;
        float heightScale = (float) srcHeight / targetHeight;
        // Fit matches the side with the larger ratio to the target and crop matches the side with
        // the smaller ratio; the other side keeps the aspect ratio. Example: source 1000x500 with
        // target 200x200 under fit has ratios 5 and 2.5, so the result is 200x100.
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            destWidth = targetWidth;
            destHeight = (int) (srcHeight / widthScale);
        } else {
            destWidth = (int) (srcWidth / heightScale);
            destHeight = targetHeight;
        }
        boolean downscale = !stretch && destWidth < srcWidth && destHeight < srcHeight;
        float scale = 1.0f;
        // Without stretch, returns 1 unless both sides would shrink, so images are not enlarged.
        // With stretch, 1 is returned only if a side already equals the source. In the example
        // above without stretch, 200x100 is smaller on both sides, giving 200/1000 = 0.2.
        if (!downscale && (!stretch || destWidth == srcWidth || destHeight == srcHeight)) {
            return scale;
        }
        scale = (float) destWidth / srcWidth;
        return scale;
    }
}
