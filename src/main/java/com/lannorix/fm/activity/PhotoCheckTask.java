/*
 * Background task that waits for UserInfoActivity's tempPicFile to appear, then on the UI thread
 * either points cropUri at that file and starts cropping, or shows a photo error toast.
 */
package com.lannorix.fm.activity;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.task.ApiTask;

final class PhotoCheckTask extends ApiTask {

	final UserInfoActivity activity;
	
	PhotoCheckTask(UserInfoActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... params)
	{
		return waitForPhotoFile();
	}
	
	@Override
	protected final void onPostExecute(Object ret)
	{
		// The cast relies on doInBackground always returning the Boolean from waitForPhotoFile.
		if (((Boolean) ret).booleanValue())
		{
			activity.cropUri = Uri.fromFile(activity.tempPicFile);
			activity.cropImage();
		}
		else
		{
			Toast.makeText(activity, activity.getString(R.string.userinfo_toast_photo_error), Toast.LENGTH_SHORT).show();
		}
	}

	// Polls for the photo file for up to 1.5 seconds
	private Boolean waitForPhotoFile()
	{
		boolean rst = true;
		long t1 = System.currentTimeMillis();
		
		while (!activity.tempPicFile.exists())
		{
			try
			{
				long t2=System.currentTimeMillis();
				Log.d("delayGetPhoto", " t2 - t1 = " + (t2 - t1));
				
				// With 200 ms sleeps the check runs near 0, 200, and so on up to 1600 ms, so if
				// the file never appears the ninth check trips the timeout.
				if (t2 - t1 > 1500)
				{
					rst = false;
					break;
				}
				
				Thread.sleep(200);
			}
			catch(InterruptedException e)
			{
				// An interrupted sleep is logged and polling goes on; the elapsed-time check still
				// ends the loop.
				e.printStackTrace();
			}
		}
		
		return rst;
	}
}
