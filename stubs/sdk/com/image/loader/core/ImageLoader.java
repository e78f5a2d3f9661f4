/*
 * Stand-in for the image loader under its renamed package com.image.loader.core: hands on to
 * com.nostra13.universalimageloader (UIL) 1.9.5. init(...) initialises UIL's own ImageLoader singleton, so code that
 * calls UIL (or com.b.a.b.d_2) afterwards loads with this configuration.
 */
package com.image.loader.core;

public final class ImageLoader {
    public static final String TAG = "ImageLoader";
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoaderConfiguration configuration) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration.configuration);
    }
}
