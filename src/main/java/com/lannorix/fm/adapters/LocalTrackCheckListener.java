/*
 * Reads the track from the checkbox tag, adds it to the adapter's selection once when checked or
 * removes one occurrence when unchecked, then calls the adapter's callback if one is set, without
 * redrawing rows.
 */
package com.lannorix.fm.adapters;

import android.widget.CompoundButton;

import com.lannorix.lib.api2.model.Track;

final class LocalTrackCheckListener implements CompoundButton.OnCheckedChangeListener{
	final LocalTrackAdapter adapter;
	
	LocalTrackCheckListener(LocalTrackAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		Track dt = (Track)buttonView.getTag();
		if(isChecked) {
			if(!adapter.isSelected(dt)) {
				adapter.selected.add(dt);
			}
		}else {
			adapter.selected.remove(dt);
		}
		if(adapter.selectionListener != null) {
			adapter.selectionListener.onDataChanged();
		}
	}

}
