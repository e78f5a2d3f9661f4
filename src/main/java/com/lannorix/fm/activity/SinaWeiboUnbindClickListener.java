/*
 * Reports the Sina Weibo unbinding event for the settings page, then calls revokeWeiboAuth on the
 * activity. Unlike the QZone listener, it does not refresh the binding state here.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.stats.StatisticsReporter;

/** Click listener which unbinds the Sina Weibo account. */
final class SinaWeiboUnbindClickListener implements View.OnClickListener {
	final BindingActivity activity;
	
	SinaWeiboUnbindClickListener(BindingActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		StatisticsReporter.reportPageEvent(activity, StatisticsReporter.PageEventType.SettingPage, "SinaWeiboUnBinding");
		BindingActivity.revokeWeiboAuth(activity);
	}
}
