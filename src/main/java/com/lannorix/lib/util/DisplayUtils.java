package com.lannorix.lib.util;

/**
 * CommonUtils.dpToPx under the name the album page and action bar use.
 */
public final class DisplayUtils {
	private DisplayUtils() {
	}

	public static int dpToPx(float dips) {
		return CommonUtils.dpToPx(dips);
	}
}
