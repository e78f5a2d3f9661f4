/*
 * Click handler that toggles edit mode on the download manager's task list.
 */
package com.lannorix.fm.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.lannorix.fm.R;

final class SelectAllClickListener implements android.view.View.OnClickListener {
	SelectAllClickListener(DownloadManagerActivity downloadManagerActivity) {
		this.activity = downloadManagerActivity;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void onClick(View view) {
		// Entering edit mode swaps the manager/sort bar for the control bar, turns on adapter edit
		// mode, and resets the check-all and delete buttons to their inactive background, the
		// "select all" label and the normal choose icon.
		if (!activity.taskAdapter.isEditMode()) {
			activity.managerAndSortLayout.setVisibility(View.GONE);
			activity.ctrlLayout.setVisibility(View.VISIBLE);
			activity.taskAdapter.setEditMode(true);
			activity.checkAllButton
					.setBackgroundResource(R.drawable.sel_my_program_del);
			activity.deleteMoreButton
					.setBackgroundResource(R.drawable.sel_my_program_del);
			activity.checkAllButton.setText(activity
					.getString(R.string.public_all_select));

			Drawable d = activity.getResources().getDrawable(
					R.drawable.ic_my_program_choose_normal);
			activity.checkAllButton.setCompoundDrawablesWithIntrinsicBounds(d,
					null, null, null);
			// The check-all state is recomputed at once, so the button matches whatever the
			// adapter currently has selected.
			activity.updateCheckAllState();
		} else {
			// Leaving edit mode reverses the layout swap and restores the edit button.
			activity.taskAdapter.setEditMode(false);
			activity.managerAndSortLayout.setVisibility(View.VISIBLE);
			activity.ctrlLayout.setVisibility(View.GONE);
			activity.showEditButton();
		}
	}

	final DownloadManagerActivity activity;
}
