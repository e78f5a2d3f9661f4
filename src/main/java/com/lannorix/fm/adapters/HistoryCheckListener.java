/*
 * Keeps one history row's track in the adapter's selected list in step with its checkbox, adding
 * it once when checked and removing one occurrence when unchecked, without refreshing the list.
 */
package com.lannorix.fm.adapters;

import android.widget.CompoundButton;

import com.lannorix.lib.api2.model.Track;

final class HistoryCheckListener implements CompoundButton.OnCheckedChangeListener {
	final HistoryAdapter adapter;
	final Track tr;

	HistoryCheckListener(HistoryAdapter adapter, Track tr) {
		this.adapter = adapter;
		this.tr = tr;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(isChecked) {
			if(adapter.selected.indexOf(tr)<0) {
				adapter.selected.add(tr);
			}
		}else {
			adapter.selected.remove(tr);
		}
	}
}
