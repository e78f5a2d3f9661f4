/*
 * Shows share targets in a full-width grid popup anchored at the bottom of the screen, with four
 * columns unless setThreeColumns switches it to three. Callers set the adapter and click listener
 * and then call show. show needs an Activity context to reach the window's decor view and throws
 * AssertionError for any other context.
 */
package com.lannorix.fm.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.lannorix.fm.R;

final class SharePopupWindow extends PopupWindow {
    private Context context;
	private GridView gridView;
	/**
	 * This value is applied once in the constructor; later changes go through setThreeColumns.
	 */
	private int columns = 4;
	
	SharePopupWindow(Context context) {
		super(context);

		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridPopupView = inflater.inflate(
				R.layout.layout_share_grid_popup, null);
		gridView = (GridView) gridPopupView.findViewById(R.id.share_gridview);
		gridView.setNumColumns(columns);
		this.setContentView(gridPopupView);
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// Because the popup is focusable and touchable outside, a tap outside the grid dismisses
		// it.
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.Animation_Popup);
		ColorDrawable dw = new ColorDrawable(0xEEFFFFFF);
		this.setBackgroundDrawable(dw);
	}
	
	
	public void setThreeColumns() {
		gridView.setNumColumns(3);
	}
	

	public void setAdapter(ListAdapter adapter) {
		// gridView is null only when the layout has no share_gridview, and then the adapter and
		// listener are dropped without notice.
		if (null != gridView) {
			gridView.setAdapter(adapter);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		if (null != gridView) {
			gridView.setOnItemClickListener(onItemClickListener);
		}
	}

	public void show() {
		if (context instanceof Activity) {
			int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
			this.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		} else {
			throw new AssertionError("The Context must be an instance of Acitivity");
		}
	}
}
