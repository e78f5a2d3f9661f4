/*
 * Runnable posted once renaming is done: it replaces the percentage in progressText with a fixed
 * status message and centers it horizontally.
 */
package com.lannorix.fm.activity;

import android.widget.RelativeLayout;

final class TransferCleaningTask implements Runnable
{
	final TransferProgressCallback listener;

	TransferCleaningTask(TransferProgressCallback listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		this.listener.activity.progressText.setText("清理残余...");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.listener.activity.progressText.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Setting the params back makes the view apply the added rule.
		this.listener.activity.progressText.setLayoutParams(params);
	}
}
