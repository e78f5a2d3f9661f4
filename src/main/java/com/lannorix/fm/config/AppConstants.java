package com.lannorix.fm.config;

import android.graphics.Bitmap;

public final class AppConstants {
    /** Bitmap format of decoded cover images. */
    public static final Bitmap.Config IMAGE_CONFIG = Bitmap.Config.RGB_565;

    private AppConstants() {
    }
}
