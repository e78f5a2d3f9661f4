/*
 * Holds an AddChannelActivity and, when the grid library invokes a, passes the call on to the
 * activity's dragGridView.
 */
package com.lannorix.fm.activity;

import org.askerov.dynamicgrid.DynamicGridView;

final class AddChannelDragListener2 implements DynamicGridView.c
{
	final AddChannelActivity activity;
	
	AddChannelDragListener2(AddChannelActivity activity)
	{
		this.activity=activity;
	}
    @Override
    public void a()
    {
    	activity.dragGridView.a();
    }
}
