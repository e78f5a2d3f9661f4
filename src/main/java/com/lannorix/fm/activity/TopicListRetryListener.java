/*
 * Retry button handler that calls loadTopics on TopicListActivity, without changing any views
 * itself.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class TopicListRetryListener implements android.view.View.OnClickListener
{
	final TopicListActivity activity;

	TopicListRetryListener(TopicListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.loadTopics();
	}
}
