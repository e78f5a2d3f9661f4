/*
 * Runnable that shows migration progress as a whole percentage on the progress bar and its text.
 */
package com.lannorix.fm.activity;

final class TransferProgressUpdateTask implements Runnable
{
	final TransferProgressCallback listener;
	final int progress;
	final int total;

	TransferProgressUpdateTask(TransferProgressCallback listener, int progress, int total)
	{
		this.listener = listener;
		this.progress = progress;
		this.total = total;
	}

	@Override
	public final void run()
	{
		// Multiplying first keeps precision and integer division truncates, so 3 of 8 gives 300 /
		// 8 = 37; total must be nonzero.
		int progressPercent = progress * 100 / total;
		this.listener.activity.progressBar.setProgress(progressPercent);
		this.listener.activity.progressText.setText(String.format("%d%%", progressPercent));
	}
}
