/*
 * Holds an ImageView and a bitmap. Its a callback runs the superclass a first and then puts the
 * bitmap on the view. ViewAnimator.crossFadeImage attaches it.
 */
package com.lannorix.lib.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageSwapListener extends com.a.a.b_2 {
	
	final ImageView imageView;
	final Bitmap bitmap;

	ImageSwapListener(ImageView imageView, Bitmap bitmap) {
		super();
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public void a(com.a.a.a_2 animator) {
		super.a(animator);
		imageView.setImageBitmap(bitmap);
	}
}
