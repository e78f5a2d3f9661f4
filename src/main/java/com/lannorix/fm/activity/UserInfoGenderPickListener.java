/*
 * Writes the chosen gender label into genderEdit: item 0 gives the male string, item 1 the female
 * string, and any other index the secret string, all read from resources.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

import com.lannorix.fm.R;

final class UserInfoGenderPickListener implements android.content.DialogInterface.OnClickListener
{
	final UserInfoActivity activity;
	
	UserInfoGenderPickListener(UserInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case 0:
			activity.genderEdit.setText(activity.getString(R.string.me_user_male));
			break;
		case 1:
			activity.genderEdit.setText(activity.getString(R.string.me_user_female));
			break;
		default:
			activity.genderEdit.setText(activity.getString(R.string.me_user_secret));
			break;
		}
	}
}
