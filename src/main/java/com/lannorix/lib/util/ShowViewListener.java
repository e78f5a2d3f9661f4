/*
 * Holds a view and makes it VISIBLE when its b callback runs. ViewAnimator.fadeIn attaches it.
 */
package com.lannorix.lib.util;

import android.view.View;

final class ShowViewListener extends com.a.a.b_2 {

	final View view;

	ShowViewListener(View view) {
		super();
		this.view = view;
	}

	@Override
	public void b(com.a.a.a_2 animator) {
		view.setVisibility(View.VISIBLE);
	}
}
