/*
 * LinearLayout subclass that adds no behaviour and offers only the XML-inflation constructor.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

class AreaListView extends LinearLayout {

	public AreaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
