package com.lannorix.lib.api2.task;

/**
 * FormatUtils under the names the search page uses.
 */
public final class StringUtils {
	private StringUtils() {
	}

	public static boolean isEmpty(String str) {
		return FormatUtils.isBlank(str);
	}
}
