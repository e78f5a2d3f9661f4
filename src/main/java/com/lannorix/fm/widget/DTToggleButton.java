/*
 * A ToggleButton whose toggle() does nothing, so a click no longer flips its checked state;
 * setChecked still changes it.
 */
package com.lannorix.fm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class DTToggleButton extends ToggleButton {

	public DTToggleButton(Context context) {
		super(context);
	}

	public DTToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 点击时不自动切换状态
	@Override
	public void toggle() {
	}

}
