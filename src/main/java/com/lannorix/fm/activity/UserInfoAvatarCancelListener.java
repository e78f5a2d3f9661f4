/*
 * When the avatar dialog is cancelled, deletes tempPicFile if it exists and clears cropUri; if the
 * file is missing, cropUri is left as it is.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

final class UserInfoAvatarCancelListener implements android.content.DialogInterface.OnCancelListener
{

	final UserInfoActivity activity;

	UserInfoAvatarCancelListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{

		if (activity.tempPicFile.exists())
		{
			activity.tempPicFile.delete();
			activity.cropUri = null;
		}
	}
}
