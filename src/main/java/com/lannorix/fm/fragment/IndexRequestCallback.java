/*
 * Handles the index request result for IndexFragment. Both outcomes do nothing when the fragment
 * has no activity or its activity is finishing. Otherwise they first end the pull-to-refresh on
 * the list (viewMode 1) or the grid (viewMode 2). Then success refreshes the banner and the items,
 * while failure shows a network error toast.
 */
package com.lannorix.fm.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.ArrayList;

final class IndexRequestCallback extends TaskCallback {

	private final IndexFragment indexFragment;

	IndexRequestCallback(IndexFragment indexFragment) {
		this.indexFragment = indexFragment;
	}

	@Override
	public void onSuccess(ApiResult result) {
		if (indexFragment.getActivity() != null && indexFragment.getActivity().isFinishing() != true) {
			if (indexFragment.viewMode == 1) {
				indexFragment.listView.onRefreshComplete();
			} else if (indexFragment.viewMode == 2) {
				indexFragment.gridView.onRefreshComplete();
			}

			// Only code 0 counts as usable data; any other code just stops the refresh.
			if (result != null && result.getCode() == 0) {
				Category category = (Category) result.getData();
				if (category != null) {
					// The category title is used as the banner image URL.
					String bannerUrl = category.getTitle();
					if (!TextUtils.isEmpty(bannerUrl)) {
						ImageLoader.displayImage(bannerUrl, indexFragment.headerImage, indexFragment.displayOptions);
					}
					ArrayList<Program2> items = category.getChildren();
					// The items are replaced only by a non-empty child list, so an empty or
					// missing list keeps the previous items on screen.
					if (items != null && !items.isEmpty()) {
						indexFragment.items.clear();
						indexFragment.items.addAll(items);
						indexFragment.adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onFailure(ApiResult result) {
		if (indexFragment.getActivity() != null && indexFragment.getActivity().isFinishing() != true) {
			if (indexFragment.viewMode == 1) {
				indexFragment.listView.onRefreshComplete();
			} else if (indexFragment.viewMode == 2) {
				indexFragment.gridView.onRefreshComplete();
			}
			Toast.makeText(indexFragment.getActivity(), R.string.danxinben_index_network_error, Toast.LENGTH_LONG)
					.show();
		}
	}
}
