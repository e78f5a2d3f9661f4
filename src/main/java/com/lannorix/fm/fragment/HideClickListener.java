/*
 * Click handler that hides the index fragment's no-play layout by setting it GONE, which also
 * removes it from layout.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class HideClickListener implements View.OnClickListener {

	private final IndexFragment indexFragment;

	HideClickListener(IndexFragment indexFragment) {
		this.indexFragment = indexFragment;
	}

	@Override
	public void onClick(View v) {
		indexFragment.noPlayLayout.setVisibility(View.GONE);
	}

}
