/*
 * Fills the search screen's hot word list from a successful request, replacing any previous words
 * and refreshing the adapter; failures are ignored, so the old words stay.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class SearchableHotWordsCallback extends TaskCallback {
	final SearchableActivity activity;
	
	SearchableHotWordsCallback(SearchableActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(ApiResult result) {
	}

	@Override
	public final void onSuccess(ApiResult result) {
		activity.hotwords.clear();
		activity.hotwords.addAll((PagedList) result.getData());
		activity.hotwordAdapter.notifyDataSetChanged();
	}
}
