package com.lannorix.lib.api2.util;

import android.widget.ImageView;

import com.lannorix.lib.api2.task.ImageLoader;

/**
 * Loads an image into a view with a placeholder, through ImageLoader.
 */
public final class ImageUtils {
	private ImageUtils() {
	}

	public static void displayImage(String url, ImageView view, Options options) {
		ImageLoader.displayImage(url, view, new ImageLoader.ImageDisplayOptions(options.placeholder, 0));
	}

	public static final class Options {
		/** Drawable shown while loading and on failure. */
		public int placeholder;
	}
}
