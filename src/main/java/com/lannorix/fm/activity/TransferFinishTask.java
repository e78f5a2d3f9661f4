/*
 * Runnable posted when migration completes; it finishes TransferAndUpgradeActivity.
 */
package com.lannorix.fm.activity;

final class TransferFinishTask implements Runnable
{
	final TransferProgressCallback listener;

	TransferFinishTask(TransferProgressCallback listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		this.listener.activity.finish();
	}
}
