/*
 * Handles the result of one album search page request. On success it appends the returned episodes
 * to the activity's list and decides whether another page can be pulled; on failure it steps the
 * page counter back. onFinished then clears the loading flag, ends the refresh and swaps the
 * progress bar for the list.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.ContentBundle2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SearchAlbumResultRequestCallback extends TaskCallback {
	final SearchAlbumResultActivity activity;
	
	SearchAlbumResultRequestCallback(SearchAlbumResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFinished(ApiResult result) {
		super.onFinished(result);
		SearchAlbumResultActivity.markNotLoading(activity);
		if (activity.listView != null) {
			activity.listView.onRefreshComplete();
		}
		activity.progressBar.setVisibility(View.INVISIBLE);
		activity.listView.setVisibility(View.VISIBLE);
	}
	@Override
	public final void onSuccess(ApiResult result) {
		if (!activity.isFinishing()) {
			ContentBundle2 bundle = (ContentBundle2) result.getData();
			if (bundle != null && bundle.getEpisodes() != null) {
				activity.albumList.addAll(bundle.getEpisodes());
				activity.albumAdapter.notifyDataSetChanged();
				
				// More pages exist, so let the user pull from the end of the list to load the next
				// one.
				if (bundle.getEpisodes().getHasMore()) {
					activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
				else {
					SearchAlbumResultActivity.markHasMore(activity);
				}
			}
		}
	}
	@Override
	public final void onFailure(ApiResult result) {
		// Step the page counter back by one so the failed page is not counted as loaded.
		activity.page--;
	}
}
