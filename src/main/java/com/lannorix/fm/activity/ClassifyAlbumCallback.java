/*
 * Handles the classify album request. On code 0 it refills the header item list, sizes both grids
 * to fit the items, then shows the list in pull-from-end mode. A failure shows the no-network
 * view, and onFinished always hides the progress bar whatever the result.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/** Processes the callback status of the classify album task. */
final class ClassifyAlbumCallback extends TaskCallback {
	final ClassifyAlbumListActivity activity;

	ClassifyAlbumCallback(ClassifyAlbumListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(ApiResult result) {
		if (this.activity != null && !this.activity.isFinishing()) {
			if (result.getCode() == 0) {
				ArrayList menuItems = (ArrayList) result.getData();
				// A null or empty list keeps the old header items and grid sizes but still shows
				// the list below.
				if (menuItems != null && menuItems.size() > 0) {
					activity.headerItems.clear();
					activity.headerItems.addAll(menuItems);
					LinearLayout.LayoutParams subLayoutParams;
					// Four items per row
					int rows = menuItems.size() / 4;
					// Rounds the row count up. For example, 9 items give 9 / 4 = 2, plus 1 for the
					// remainder, so 3 rows and a height of 135 dp.
					if (menuItems.size() % 4 != 0)
						rows += 1;
					int menuHeight = CommonUtils.dpToPx(rows * 45);
					subLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, menuHeight);
					subLayoutParams.setMargins(0, 0, CommonUtils.dpToPx(10.0F), 0);
					activity.headerGrid.setLayoutParams(subLayoutParams);
					activity.subCategoryGrid.setLayoutParams(subLayoutParams);
					activity.headerAdapter.notifyDataSetChanged();
				}
				activity.isLoading = true;
				activity.listView.a(PullToRefreshBase.Mode.PULL_FROM_END);
				activity.listView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onFailure(ApiResult result) {
		activity.noNetView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFinished(ApiResult result) {
		super.onFinished(result);
		activity.progressBar.setVisibility(View.GONE);
	}
}
