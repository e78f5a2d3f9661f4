/*
 * Unbinds QZone by reporting the event for the settings page, logging out through the activity,
 * then refreshing the binding state so the screen reflects the logout.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.stats.StatisticsReporter;

/** Click listener which unbinds the QZone account. */
final class QZoneUnbindClickListener implements View.OnClickListener {
	final BindingActivity activity;
	
	QZoneUnbindClickListener(BindingActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.SettingPage, "QZoneUnBinding");
		activity.logout();
		activity.refreshBindingState();
	}
}
