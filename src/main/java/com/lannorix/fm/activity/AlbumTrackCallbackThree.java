/*
 * Task callback bound to an AlbumTrackListActivity; its success and failure handlers have empty
 * bodies, so a finished task changes nothing here.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

final class AlbumTrackCallbackThree extends TaskCallback
{
	final AlbumTrackListActivity activity;
	
	AlbumTrackCallbackThree(AlbumTrackListActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
	public final void onSuccess(ApiResult data)
    {
		
	}

	@Override
	public final void onFailure(ApiResult data)
	{
		
	}
}
