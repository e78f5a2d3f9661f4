package com.lannorix.statistics;

import android.content.Context;

import java.util.List;

/**
 * EventTracker.recordEvent under the name the settings page uses.
 */
public final class EventRecorder {
	private EventRecorder() {
	}

	public static void recordEvent(Context context, String category, String action, List<String> params) {
		EventTracker.recordEvent(context, category, action, params);
	}
}
