/*
 * Records a nav_back tracking event for the subscription page and then closes it; the event is
 * recorded before finish(), with no extra values.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.statistics.EventTracker;

/**
 * 返回上级页面
 */
final class ConcernsBackClickListener implements View.OnClickListener {
	/**
	 * 用户订阅管理页面
	 */
	final ConcernsActivity activity;

	ConcernsBackClickListener(ConcernsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		EventTracker.recordEvent(v.getContext(), "Subscribe page", "nav_back", null);
		activity.finish();
	}
}
