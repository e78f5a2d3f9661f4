/*
 * Starts the intent of the SelectorItem at the picked index with request code 2; each entry of
 * options must be a SelectorItem and which must be in range.
 */
package com.lannorix.fm.activity;

import android.content.DialogInterface;

import app.selector.SelectorItem;

import java.util.ArrayList;

final class UserInfoOptionSelectListener implements DialogInterface.OnClickListener
{
	final UserInfoActivity activity;
	final ArrayList options;
	
	UserInfoOptionSelectListener(UserInfoActivity activity, ArrayList options)
	{
		this.activity = activity;
		this.options = options;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.startActivityForResult(((SelectorItem) this.options.get(which)).intent, 2);
	}
}
