/*
 * Holds a view and sets it to INVISIBLE when its a callback runs. ViewAnimator.fadeOut attaches
 * it.
 */
package com.lannorix.lib.util;

import android.view.View;

final class HideViewListener extends com.a.a.b_2 {

	final View view;
	final int visibility;

	HideViewListener(View view) {
		super();
		this.view = view;
		this.visibility = View.INVISIBLE;
	}

	@Override
	public void a(com.a.a.a_2 animator) {
		view.setVisibility(visibility);
	}

}
