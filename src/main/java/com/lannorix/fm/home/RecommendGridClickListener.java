/*
 * Opens a tapped grid item's link and logs a Recommend_click event with the section id, the item's
 * row and column, its type name and its cover's extracted id.
 */
package com.lannorix.fm.home;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.util.UrlRouter;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class RecommendGridClickListener implements AdapterView.OnItemClickListener
{
	final RecommendView owner;

	RecommendGridClickListener(RecommendView owner) {
		this.owner = owner;
	}

	public final void onItemClick(AdapterView<?> lview, View adapterView, int position, long id)
	{
		int row = 0, col = 0;
		ProgramInfo2 prog = owner.items.get(position);
		String id1 = prog.getCover();
		String title = prog.getTitle();
		UrlRouter.getInstance().openUrl(owner.context, id1, title);
		
		@SuppressWarnings("rawtypes")
		List sparams = new ArrayList();
		sparams.add(owner.section.getId() + "");
		// Uses the column count set in createView; e.g. position 7 in three columns gives row 2,
		// column 1, and a count of 0 leaves both at 0.
		if (owner.columnCount != 0) {
			row = position / owner.columnCount;
			col = position % owner.columnCount;
		}
		sparams.add("" + row);
		sparams.add("" + col);
		sparams.add("" + UrlRouter.getTypeName(prog.getPosition()));
		sparams.add("" + UrlRouter.getInstance().extractId(prog.getCover()));
		EventTracker.recordEvent(owner.context, "home page", "Recommend_click", sparams);
	}
	
}
