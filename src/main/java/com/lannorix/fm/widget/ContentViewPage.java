/*
 * ViewPager that takes every touch stream away from its children and, on down and move, asks its
 * parent not to intercept, so swipes stay with the pager. An up event at exactly the down
 * coordinates is consumed here and never passed to ViewPager.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

 class ContentViewPage extends ViewPager {
	
	private PointF downPoint = new PointF();
	private PointF currentPoint = new PointF();

	public ContentViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		currentPoint.x = event.getX();
		currentPoint.y = event.getY();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downPoint.x = event.getX();
			downPoint.y = event.getY();
		
			// Asking on down as well as on move keeps a scrolling parent from claiming the gesture
			// before the first move arrives.
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}

		// The comparison is exact float equality, so any movement at all lets the up event reach
		// ViewPager.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& downPoint.x == currentPoint.x
				&& downPoint.y == currentPoint.y) {
			
			return true;
		}
		return super.onTouchEvent(event);
	}
}
