package com.lannorix.fm.config;

import com.lannorix.fm.R;

public final class Constants {
    /** Placeholder drawable shown while a cover loads. */
    public static final int DEFAULT_IMAGE = R.drawable.ic_track_default;

    private Constants() {
    }
}
