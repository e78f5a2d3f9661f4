package com.lannorix.lib.api2.util;

import com.lannorix.lib.api2.task.FormatUtils;

/**
 * FormatUtils under the name the search page uses.
 */
public final class StringUtils {
	private StringUtils() {
	}

	public static boolean isEmpty(String str) {
		return FormatUtils.isBlank(str);
	}
}
