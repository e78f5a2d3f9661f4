/*
 * Receives search suggestions for typed text and shows them: each success builds a new suggestion
 * adapter from the returned list and installs it on the action bar, unless the activity is
 * finishing. Failures leave the previous suggestions in place.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.adapters.SearchAssociateAdapter;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.PagedList;

final class SearchableSuggestionCallback extends TaskCallback {
	final SearchableTextWatcher parent;
	
	SearchableSuggestionCallback(SearchableTextWatcher parent) {
		this.parent = parent;
	}

	@Override
	public final void onFailure(ApiResult result) {
	}

	@Override
	public final void onSuccess(ApiResult result) {
		if (!parent.activity.isFinishing()) {
			PagedList data = (PagedList) result.getData();
			parent.activity.suggestAdapter = new SearchAssociateAdapter(parent.activity, data);
			parent.activity.actionBar.setSearchAdapter(parent.activity.suggestAdapter);
		}
	}
}
