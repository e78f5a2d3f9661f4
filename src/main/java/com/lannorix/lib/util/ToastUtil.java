package com.lannorix.lib.util;

import android.content.Context;

/**
 * ToastUtils.showBottomToast under the name the podcast page uses.
 */
public final class ToastUtil {
	private ToastUtil() {
	}

	public static void show(Context context, String info) {
		ToastUtils.showBottomToast(context, info);
	}
}
