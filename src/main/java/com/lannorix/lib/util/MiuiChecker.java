/*
 * Reads a MIUI system property through reflection on the hidden android.os.SystemProperties class,
 * and returns true only when its value is "V5", ignoring case. Any reflection failure is printed
 * and gives false.
 */
package com.lannorix.lib.util;

import android.util.Log;

/**
 * 小米MIUI系统检查.
 * 
 */
public final class MiuiChecker {

	/**
	 * 当前手机是否为Miui V5系统
	 * @return 是否为小米V5系统
	 */
	public static boolean isMiuiV5() {
		try {
			final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			// get is static, so the receiver passed to invoke is ignored.
			String miuiVersion = (String) systemProperties.getDeclaredMethod("get", new Class[] {String.class}).invoke(
					systemProperties, new Object[] {"ro.miui.ui.version.name"});
			Log.d("SystemCheckUtil", "ro.miui.ui.version.name value = " + miuiVersion);
			if (miuiVersion != null && "V5".equalsIgnoreCase(miuiVersion)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
