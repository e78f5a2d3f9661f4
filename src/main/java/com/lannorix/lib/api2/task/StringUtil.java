package com.lannorix.lib.api2.task;

/**
 * FormatUtils under the names the podcast pages use.
 */
public final class StringUtil {
	private StringUtil() {
	}

	public static boolean isEmpty(String str) {
		return FormatUtils.isBlank(str);
	}

	public static String formatPlayCount(int count) {
		return FormatUtils.formatCount(count);
	}
}
