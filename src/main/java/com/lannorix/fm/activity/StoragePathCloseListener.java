/*
 * Click handler that closes the screen by finishing StoragePathOptActivity, whatever view was
 * tapped.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class StoragePathCloseListener implements android.view.View.OnClickListener
{
	final StoragePathOptActivity activity;

	StoragePathCloseListener(StoragePathOptActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();
	}
}
