package com.lannorix.lib.api2.task;

import android.content.Context;

/**
 * The install channel under the name the splash thread uses; see ChannelUtils.
 */
public final class ChannelHelper {
	private ChannelHelper() {
	}

	public static String getChannel(Context context) {
		return ChannelUtils.getChannelFromApk(context);
	}
}
