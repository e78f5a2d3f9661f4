/*
 * Toggles the subscription adapter's edit mode when the edit button is tapped and redraws the
 * rows.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;

/**
 * 专辑编辑按钮切换
 */
final class ConcernsToggleClickListener implements View.OnClickListener {
	/**
	 * 用户订阅管理页面
	 */
	final ConcernsActivity activity;

	ConcernsToggleClickListener(ConcernsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The icon is chosen from the mode before the toggle: leaving edit mode shows
		// ic_download_manager, and entering it shows ic_download_complete.
		if (activity.subscribeAdapter.isEditMode()) {
			activity.editButton.setImageResource(R.drawable.ic_download_manager);
		} else {
			activity.editButton.setImageResource(R.drawable.ic_download_complete);
		}
		activity.subscribeAdapter.setEditMode(!activity.subscribeAdapter.isEditMode());
		activity.subscribeAdapter.notifyDataSetChanged();
	}
}
