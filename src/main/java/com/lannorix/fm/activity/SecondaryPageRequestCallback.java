/*
 * Appends one page of secondary page items from a request. On success it ends the refresh,
 * advances page and allows pulling from the end when more exist, or disables pulling when not,
 * then refreshes the adapter; failure only ends the refresh. Nothing runs once the activity is
 * finishing.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SecondaryPageRequestCallback extends TaskCallback {
	final SecondaryPageActivity activity;
	
	SecondaryPageRequestCallback(SecondaryPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResult result) {
		if (!activity.isFinishing()) {
			activity.listView.onRefreshComplete();
			// A null result or a non-zero code ends the refresh but adds nothing.
			if (result != null && result.getCode() == 0) {
				PagedList data = (PagedList) result.getData();
				if (data.getHasMore()) {
					activity.page++;
					activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
				else {
					activity.listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				activity.items.addAll(data);
				if (!activity.items.isEmpty()) {
					activity.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public final void onFailure(ApiResult result) {
		if (!activity.isFinishing()) {
			activity.listView.onRefreshComplete();
		}
	}
}
