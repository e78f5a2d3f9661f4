/*
 * Launches the app tapped in the grid, treating the label of the ShareItem from the section at
 * index 0 as its package name. On success it records an open_apk event with that label; otherwise
 * it shows a short toast.
 */
package com.lannorix.fm.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lannorix.lib.api2.model.ShareItem;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class DesktopAppLaunchListener implements
		android.widget.AdapterView.OnItemClickListener {

	private final DesktopAdapter desktopAdapter;

	DesktopAppLaunchListener(DesktopAdapter desktopAdapter) {
		this.desktopAdapter = desktopAdapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos,
			long id) {
		ShareItem si = (ShareItem) this.desktopAdapter.items.get(0).getItems()
				.get(pos);
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, which leads to the toast branch.
		Intent intent = desktopAdapter.context.getPackageManager()
				.getLaunchIntentForPackage(si.getLabel());
		if (intent != null) {
			desktopAdapter.context.startActivity(intent);
			List<String> eventParam = new ArrayList<String>();
			eventParam.add(si.getLabel());
			EventTracker.recordEvent(desktopAdapter.context, "desktop",
					"open_apk", eventParam);
		} else {
			Toast.makeText(this.desktopAdapter.context, "未知错误",
					Toast.LENGTH_SHORT).show();
		}
	}
}
