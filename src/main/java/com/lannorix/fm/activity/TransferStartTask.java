/*
 * Runnable that starts the migration through activity.upgrader, passing activity.upgradeListener
 * to receive its events.
 */
package com.lannorix.fm.activity;

final class TransferStartTask implements Runnable
{
	final TransferAndUpgradeActivity activity;

	TransferStartTask(TransferAndUpgradeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.upgrader.migrate(activity, activity.upgradeListener);
	}
}
