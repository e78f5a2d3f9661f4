/*
 * Stand-in for the image loader's view-less target under its obfuscated name com.b.a.b.e.c: a UIL NonViewAware, so it
 * can be handed to UIL's ImageLoader.displayImage(uri, imageAware, options). The loaded bitmap goes to a(Bitmap).
 */
package com.b.a.b.e;

import android.graphics.Bitmap;

import com.b.a.b.a.e;
import com.image.loader.core.assist.ViewScaleType;
import com.image.loader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

public class c extends NonViewAware implements ImageAware {
    public c(String imageUri, e imageSize, int viewScaleType) {
        super(imageUri, imageSize, ViewScaleType.toUil(viewScaleType));
    }

    @Override
    public final boolean setImageBitmap(Bitmap bitmap) {
        return a(bitmap);
    }

    /** Takes the loaded bitmap. */
    public boolean a(Bitmap bitmap) {
        return super.setImageBitmap(bitmap);
    }
}
