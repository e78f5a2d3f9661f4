/*
 * Opens a tapped list item's link and logs a Recommend_click event in the same parameter layout as
 * the grid listener.
 */
package com.lannorix.fm.home;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.util.UrlRouter;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class RecommendListClickListener implements AdapterView.OnItemClickListener
{
	final RecommendView owner;

	RecommendListClickListener(RecommendView owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> lview, View adapterView, int position, long id)
	{
		ProgramInfo2 prog = owner.items.get(position);
		String id1 = prog.getCover();
		String title = prog.getTitle();
		UrlRouter.getInstance().openUrl(owner.context, id1, title);
		
		@SuppressWarnings("rawtypes")
		List sparams = new ArrayList();
		sparams.add(owner.section.getId() + "");
		// The list position fills the row slot and the column is fixed at 0; e.g. the fourth item
		// logs row 3, column 0.
		sparams.add(position + "");
		sparams.add("0");
		sparams.add(UrlRouter.getTypeName(prog.getPosition()) + "");
		sparams.add(UrlRouter.getInstance().extractId(prog.getCover()) + "");
		EventTracker.recordEvent(owner.context, "home page", "Recommend_click", sparams);
	}
	
}
