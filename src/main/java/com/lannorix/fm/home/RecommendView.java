/*
 * Builds one home page section as a list or a grid of its programs, chosen by the layout type:
 * fm_list gives a list, any other value a grid. The grid's cell ratio comes from the section and
 * its column count from the layout type. Both click listeners read section, items, context and
 * columnCount back from this object.
 */
package com.lannorix.fm.home;

import android.content.Context;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.HomePageGridAdapter;
import com.lannorix.fm.adapters.HomePageListAdapter;
import com.lannorix.fm.widget.HeightAtMostGridView;
import com.lannorix.fm.widget.HeightAtMostListView;
import com.lannorix.lib.api2.model.Collection2;
import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.util.CommonUtils;

import java.util.List;

public final class RecommendView extends BaseCard
{
	Collection2 section;
	List<ProgramInfo2> items;
	Context context;
	/**
	 * Stays 0 unless createView sees one of the three column layout types.
	 */
	int columnCount = 0;
	String layoutType;

	public RecommendView(Context context, Collection2 section, List<ProgramInfo2> items, String layoutType) {
		this.context = context;
		this.section = section;
		this.items = items;
		this.layoutType = layoutType;
	}

    public final View createView()
    {
    	View adapterView = null;

    	// Calling equals on the literal means a null layout type falls through to the grid.
    	if ("fm_list".equals(layoutType)) {
    		HeightAtMostListView list = new HeightAtMostListView(context);
        	adapterView = list;

        	HomePageListAdapter adapter = new HomePageListAdapter(context, items);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new RecommendListClickListener(this));
    	} else {
    		HeightAtMostGridView grid = new HeightAtMostGridView(context);
        	adapterView = grid;
        	
        	// Cell ratio is 3:1 when the section has one column, 1:1 when the image width equals its
        	// height, and 4:3 otherwise. The column check wins when both hold.
        	int imageWidth = section.getImageWidth();
        	int imageHeight = section.getImageHeight();
        	String sizeRatio = "4:3";
        	if (section.getColumnCount() == 1) {
        		sizeRatio = "3:1";
        	} else if (imageWidth == imageHeight) {
        		sizeRatio = "1:1";
        	}
        	
        	HomePageGridAdapter adapter = new HomePageGridAdapter(context, items, sizeRatio);
			grid.setAdapter(adapter);
			grid.setSelector(R.color.transparent);
			// An unknown layout type leaves the grid's own default column count and keeps
			// columnCount at 0.
			if ("fm_one_col".equals(layoutType)) {
				grid.setNumColumns(1);
				columnCount = 1;
			} else if ("fm_two_col".equals(layoutType)) {
				grid.setNumColumns(2);
				columnCount = 2;
			} else if ("fm_three_col".equals(layoutType)) {
				grid.setNumColumns(3);
				columnCount = 3;
			}
			grid.setHorizontalSpacing(CommonUtils.dpToPx(15.0f));
			grid.setOnItemClickListener(new RecommendGridClickListener(this));
    	}

        return adapterView;
    }

}
