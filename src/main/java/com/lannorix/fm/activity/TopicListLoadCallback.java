/*
 * Receives the albums of a topic and picks the next screen: a topic with exactly one album opens
 * that album's track list directly, any other count opens the topic album list with the stored
 * Program options. Failure shows a short toast, and onFinished hides the progress bar.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.PagedList;
import com.lannorix.lib.api2.model.Program;

final class TopicListLoadCallback extends TaskCallback
{
	final TopicListActivity activity;
	final Program options;

	TopicListLoadCallback(TopicListActivity activity, Program options)
	{
		this.activity = activity;
		this.options = options;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onSuccess(ApiResult apiresult)
	{
		PagedList albums = (PagedList) apiresult.getData();
		// A result with zero albums also takes the else branch and opens the album list.
		if (albums.size() == 1)
			AlbumTrackListActivity.startTotalTracks(activity, (Album)albums.get(0));
		else
			TopicAlbumListActivity.start(activity, options);
	}

	@Override
	public final void onFailure(ApiResult apiresult)
	{
		Toast.makeText(activity, R.string.topic_load_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onFinished(ApiResult apiresult)
	{
		super.onFinished(apiresult);
		activity.progressBar.setVisibility(View.GONE);
	}
}
