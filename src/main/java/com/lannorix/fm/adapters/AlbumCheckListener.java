/*
 * Keeps an album adapter's shared selectedIds in step with one row's check box. Checking adds the
 * album id once, and unchecking removes every copy of it. Either way the adapter's change
 * callback, if set, is then told.
 */
package com.lannorix.fm.adapters;

import android.widget.CompoundButton;

final class AlbumCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final AlbumDownloadAdapter adapter;
	final int albumId;

	AlbumCheckListener(AlbumDownloadAdapter albumdownloadadapter, int i)
	{
		adapter = albumdownloadadapter;
		albumId = i;
	}

	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		if (flag)
		{
			if (adapter.selectedIds.indexOf(Integer.valueOf(albumId)) < 0)
			{
				adapter.selectedIds.add(Integer.valueOf(albumId));
			}
		}
		else
		{
			do
			{
				adapter.selectedIds.remove(Integer.valueOf(albumId));
			} while (adapter.isSelectedId(Integer.valueOf(albumId)));
		}
		if (adapter.changeListener != null)
		{
			adapter.changeListener.onDataChanged();
		}
	}
}
