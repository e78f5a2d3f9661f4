/*
 * Stand-in for the image loader's view-bound target under its obfuscated name com.b.a.b.e.b_2: a UIL ImageViewAware,
 * so it can be handed to UIL's ImageLoader.displayImage(uri, imageAware, options). The loaded bitmap goes to
 * a(Bitmap, View), which puts it into the ImageView unless a subclass does otherwise.
 */
package com.b.a.b.e;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.image.loader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class b_2 extends ImageViewAware implements ImageAware {
    public b_2(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected final void setImageBitmapInto(Bitmap bitmap, View view) {
        a(bitmap, view);
    }

    /** Sets the loaded bitmap into the view. */
    protected void a(Bitmap bitmap, View view) {
        super.setImageBitmapInto(bitmap, view);
    }
}
