/*
 * Shows images in views through Universal-Image-Loader. The option classes carry placeholders, an
 * optional square decoding size and a bitmap config, and the config classes carry a circle flag, a
 * corner radius and a blur radius. Every URL overload ends in one display method. It turns the
 * options into a library DisplayImageOptions, with memory and disk caching on, and when a config
 * is given it adds a displayer that runs transform before setting the bitmap. The library is set
 * up lazily from the first target's view context.
 */
package com.lannorix.lib.api2.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.lannorix.lib.api2.util.ImageBlurUtils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 图片加载: loads images into views through Universal-Image-Loader, with a placeholder while
 * loading and on failure, an optional decoding size, and an optional shape (circle, rounded
 * corners) or blur applied before display.
 */
public final class ImageLoader {
	private ImageLoader() {
	}

	// //////////////////////////////////////////
	// 选项
	// //////////////////////////////////////////
	/** Placeholders and a decoding size (pixels, 0 = the view's size). */
	public static class ImageDisplayOptions {
		/**
		 * Set by the constructors, the setters and the Builder; display reads them directly.
		 */
		int loadingRes;
		int failRes;
		/**
		 * Used as both width and height of the decoding size when positive.
		 */
		int size;
		private final Builder builder = new Builder();

		public ImageDisplayOptions(int placeholderRes, int size) {
			this.loadingRes = placeholderRes;
			this.failRes = placeholderRes;
			this.size = size;
		}

		/** No placeholder, no size. */
		public ImageDisplayOptions(byte unused) {
			this(0, 0);
		}

		public final void setLoadingResource(int res) {
			loadingRes = res;
		}

		public final void setErrorResource(int res) {
			failRes = res;
		}

		/**
		 * Sets both placeholders at once, like the int constructor.
		 */
		public final void setDefaultImage(int res) {
			loadingRes = res;
			failRes = res;
		}

		public final Builder getBuilder() {
			return builder;
		}

		/** a(res): the image while loading; b(res): the image on failure or without a URL. */
		public final class Builder {
			/**
			 * Writes straight into the enclosing options, so the changes apply to any later
			 * display with them.
			 */
			public final Builder a(int res) {
				loadingRes = res;
				return this;
			}

			public final Builder b(int res) {
				failRes = res;
				return this;
			}
		}
	}

	public static final class DisplayImageOptions extends ImageDisplayOptions {
		public DisplayImageOptions(int placeholderRes, int size) {
			super(placeholderRes, size);
		}
	}

	public static final class DisplayOptions extends ImageDisplayOptions {
		public DisplayOptions(int placeholderRes, int size) {
			super(placeholderRes, size);
		}
	}

	/** The options of PlayFragment's cover: placeholders and the bitmap format. */
	public static final class Options extends ImageDisplayOptions {
		/**
		 * When non-null it becomes the library's bitmap config; it is read only for this subclass.
		 */
		public Bitmap.Config config;

		public Options() {
			super(0, 0);
		}

		public void setLoadingImage(int res) {
			setLoadingResource(res);
		}

		public void setFailImage(int res) {
			setErrorResource(res);
		}
	}

	/** How the bitmap is shown: as a circle, with rounded corners (radius px), blurred (blurRadius px). */
	public static class ImageLoadConfig {
		public int radius;
		public int blurRadius;
		/**
		 * The circle flag is set only by the constructor; radius and blurRadius can change after
		 * construction.
		 */
		final boolean circle;

		public ImageLoadConfig() {
			this(false);
		}

		public ImageLoadConfig(boolean circle) {
			this.circle = circle;
		}
	}

	public static final class DisplayConfig extends ImageLoadConfig {
		public DisplayConfig() {
			super();
		}

		public DisplayConfig(boolean circle) {
			super(circle);
		}
	}

	// //////////////////////////////////////////
	// 加载
	// //////////////////////////////////////////
	public static void displayImage(String url, ImageView view, ImageDisplayOptions options) {
		display(url, new ImageViewAware(view), options, null);
	}

	public static void displayImage(String url, ImageView view, ImageDisplayOptions options, ImageLoadConfig config) {
		display(url, new ImageViewAware(view), options, config);
	}

	public static void display(String url, ImageView view, ImageDisplayOptions options) {
		display(url, new ImageViewAware(view), options, null);
	}

	public static void display(String url, ImageView view, ImageDisplayOptions options, ImageLoadConfig config) {
		display(url, new ImageViewAware(view), options, config);
	}

	public static void asyncLoad(String url, ImageView view, ImageDisplayOptions options, DisplayConfig config) {
		display(url, new ImageViewAware(view), options, config);
	}

	public static void loadImage(String url, ImageAware target, ImageDisplayOptions options) {
		display(url, target, options, null);
	}

	/** Shows a bitmap at hand with the shape or blur of config. */
	public static void display(Bitmap bitmap, ImageView view, ImageLoadConfig config) {
		// Null bitmap or view does nothing; the bitmap goes through the same transform as loaded
		// images.
		if (bitmap != null && view != null) {
			view.setImageBitmap(transform(bitmap, config));
		}
	}

	public static void display(String url, ImageAware target, ImageDisplayOptions options,
			final ImageLoadConfig config) {
		// A null target returns before anything is loaded or initialized.
		if (target == null) {
			return;
		}
		com.nostra13.universalimageloader.core.ImageLoader loader = getLoader(target);
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true);
		ImageSize size = null;
		if (options != null) {
			// The failure image also serves when the URL is empty.
			builder.showImageOnLoading(options.loadingRes).showImageOnFail(options.failRes)
					.showImageForEmptyUri(options.failRes);
			if (options instanceof Options && ((Options) options).config != null) {
				builder.bitmapConfig(((Options) options).config);
			}
			// A size of 0 or less passes null, which leaves the size to the library.
			if (options.size > 0) {
				size = new ImageSize(options.size, options.size);
			}
		}
		if (config != null) {
			// The custom displayer replaces the library's default one only when there is a config,
			// so a plain call displays the bitmap unchanged.
			builder.displayer(new BitmapDisplayer() {
				public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
					imageAware.setImageBitmap(transform(bitmap, config));
				}
			});
		}
		loader.displayImage(url, target, builder.build(), size, null, null);
	}

	private static com.nostra13.universalimageloader.core.ImageLoader getLoader(ImageAware target) {
		com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		// Checked again under the class lock so that two first calls do not both initialize.
		if (!loader.isInited()) {
			synchronized (ImageLoader.class) {
				// init needs a context, taken from the wrapped view; when the view is gone the
				// loader is returned as it is.
				if (!loader.isInited() && target.getWrappedView() != null) {
					Context context = target.getWrappedView().getContext().getApplicationContext();
					loader.init(ImageLoaderConfiguration.createDefault(context));
				}
			}
		}
		return loader;
	}

	static Bitmap transform(Bitmap bitmap, ImageLoadConfig config) {
		if (config == null || bitmap == null) {
			return bitmap;
		}
		// Blur comes first, so the shape is cut from the blurred bitmap.
		if (config.blurRadius > 0) {
			bitmap = ImageBlurUtils.blur(bitmap, config.blurRadius);
		}
		if (config.circle || config.radius > 0) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int side = Math.min(w, h);
			// A circle is cut into a square of the shorter side; rounded corners keep the full
			// size.
			Bitmap out = Bitmap.createBitmap(config.circle ? side : w, config.circle ? side : h, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			Canvas canvas = new Canvas(out);
			if (config.circle) {
				// Example: a 200×100 bitmap gives side 100 and a 100×100 output. The shift of
				// -50,0 moves the circle centred at (100,50) with radius 50 to the middle of the
				// output.
				canvas.translate(-(w - side) / 2f, -(h - side) / 2f);
				canvas.drawCircle(w / 2f, h / 2f, side / 2f, paint);
			} else {
				// The radius applies to both corner axes; the CLAMP shader paints the source
				// pixels inside the shape.
				canvas.drawRoundRect(new RectF(0, 0, w, h), config.radius, config.radius, paint);
			}
			bitmap = out;
		}
		return bitmap;
	}
}
