/*
 * Row click listener for one adapter position. If the adapter has a listener, it selects the row,
 * redraws the list so the check mark moves, then reports the dialog and position.
 */
package com.lannorix.fm.widget;

import android.view.View;

/**
 * Item OnClickListener
 */
final class ItemClickListener implements View.OnClickListener {
	private final int position;

	private final OptionListDialog.OptionAdapter adapter;

	ItemClickListener(OptionListDialog.OptionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		if (this.adapter.clickListener != null) {
			this.adapter.selectedIndex = this.position;
			this.adapter.notifyDataSetChanged();
			this.adapter.clickListener.onClick(this.adapter.dialog, this.position);
		}
	}
}
