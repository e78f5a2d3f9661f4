package com.lannorix.lib.api2.util;

import com.lannorix.lib.api2.task.FormatUtils;

/**
 * FormatUtils under the names the password page uses.
 */
public final class StringUtils {
	private StringUtils() {
	}

	public static boolean isEmpty(String str) {
		return FormatUtils.isBlank(str);
	}

	public static boolean isValidEmail(String email) {
		return FormatUtils.isEmail(email);
	}
}
