/*
 * Handles the choice in the avatar source dialog. Item 0 launches a camera capture whose output
 * goes to a file built from tempPicFile, with request code 1; any other item opens a chooser for
 * an openable image, with request code 4 on SDK 19 and above and 3 below.
 */
package com.lannorix.fm.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

final class UserInfoAvatarPickListener implements android.content.DialogInterface.OnClickListener
{

	final UserInfoActivity activity;

	UserInfoAvatarPickListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case 0:
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


			activity.cropUri = Uri.fromFile(activity.tempPicFile);

			activity.tempPicFile.exists();

			// tempPicFile and cropUri are both replaced here, so the capture output and later
			// steps use the path resolved through getPathFromUri.
			activity.tempPicFile = new File(UserInfoActivity.getPathFromUri(activity, activity.cropUri));
			activity.cropUri = Uri.fromFile(activity.tempPicFile);

			intent2.putExtra(MediaStore.EXTRA_OUTPUT, activity.cropUri);
			// If no app can handle the capture intent, the exception is printed and nothing
			// starts.
			try
			{
				activity.startActivityForResult(intent2, 1);
			} catch (ActivityNotFoundException e)
			{
				e.printStackTrace();
			}
			break;
		default:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);

			if (Build.VERSION.SDK_INT >= 19)
			{
				activity.startActivityForResult(Intent.createChooser(
						intent, "Complete action using"), 4);
			} else
			{
				activity.startActivityForResult(Intent.createChooser(
						intent, "Complete action using"), 3);
			}
			break;
		}
	}
}
