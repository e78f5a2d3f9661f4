/*
 * Receives migration events and turns each into a Runnable posted to activity.handler: progress
 * updates the bar and text, rename completion shows the cleanup text, and completion finishes the
 * activity.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.migration.MigrationListener;

final class TransferProgressCallback implements MigrationListener
{
	final TransferAndUpgradeActivity activity;

	TransferProgressCallback(TransferAndUpgradeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onComplete()
	{
		this.activity.handler.post(new TransferFinishTask(this));
	}

	@Override
	public final void onProgress(int cur, int total)
	{
		this.activity.handler.post(new TransferProgressUpdateTask(this, cur, total));
	}

	@Override
	public final void onRenameDone()
	{
		this.activity.handler.post(new TransferCleaningTask(this));
	}
}
