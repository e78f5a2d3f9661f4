/*
 * Cancels the subscription of the album stored as the clicked view's tag, through the page's
 * removeSubscription; a view with no tag does nothing.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Album;

/**
 * 取消订阅指定的专辑
 */
final class ConcernItemClickListener implements View.OnClickListener {

	/**
	 * 用户订阅管理页面
	 */
	final ConcernsActivity activity;

	ConcernItemClickListener(ConcernsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Album album = (Album) v.getTag();
		if (null != album) {
			activity.removeSubscription(album);
		}
	}
}
