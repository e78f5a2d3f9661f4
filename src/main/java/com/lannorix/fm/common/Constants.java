package com.lannorix.fm.common;

public final class Constants {
    /** Size hint of ImageLoader.ImageDisplayOptions: 0 keeps the image's own size. */
    public static final int DEFAULT_IMAGE_OPTION = 0;

    private Constants() {
    }
}
