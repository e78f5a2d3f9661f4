/*
 * Backs a list of downloaded albums with an edit mode, in which rows show check boxes and the
 * selection is kept as album ids in selectedIds. Every refresh goes through the overridden
 * notifyDataSetChanged, which first re-sorts the album list with AlbumSortComparator. So positions
 * passed to the selection methods refer to the order after the last refresh. Selection changes
 * made here and by each row's AlbumCheckListener both fire changeListener.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.DisplayImageOptions;
import com.lannorix.lib.util.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AlbumDownloadAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<Album> albums = new ArrayList<Album>();
	private int itemLayoutRes;
	private boolean editMode = false;
	/**
	 * Package-visible so AlbumCheckListener can edit it directly; it holds album ids, not
	 * positions, so the selection survives re-sorting.
	 */
	ArrayList<Integer> selectedIds = new ArrayList<Integer>();
	DataChangeCallback changeListener;
	private View.OnClickListener flagClickListener = null;
	private DisplayImageOptions defaultImageOptions;

	public AlbumDownloadAdapter(Context context, ArrayList<Album> albums)
	{
		this.defaultImageOptions = new DisplayImageOptions(R.drawable.ic_home_item_default, AdConfig.adHeightTiny);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemLayoutRes = R.layout.list_item_album_download;
		// The caller's list is kept, not copied, so the in-place sort on each refresh also
		// reorders the caller's list.
		this.albums = albums;
	}

	public void setFlagClickListener(View.OnClickListener listener)
	{
		flagClickListener = listener;
		notifyDataSetChanged();
	}
	
	static final class AlbumViewHolder
	{
		public CheckBox check;
		public ImageView cover;
		public TextView title;
		public TextView downloadedSize;
		public TextView size;
		public TextView newFlag;
	}

	public ArrayList<Integer> getSelectedIds()
	{
		return this.selectedIds;
	}

	public boolean isEditMode()
	{
		return this.editMode;
	}

	public void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
		// Leaving edit mode drops every selection; clearSelection already refreshes, so in that
		// case the list is refreshed twice.
		if (!this.editMode)
		{
			clearSelection();
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Collections.sort reorders albums in place before the views rebind, so getItem, getAlbum
		// and getView all see the sorted order.
		Collections.sort(albums, new AlbumSortComparator(this));
		super.notifyDataSetChanged();
	}

	public void selectAll()
	{
		for (Album album : this.albums)
		{
			if (album != null)
			{
				int albumId = album.getId();
				// Null albums are skipped and ids already present are not added again: with [5]
				// selected and albums 5 and 7, the result is [5, 7].
				if (this.selectedIds.indexOf(Integer.valueOf(albumId)) < 0)
				{
					this.selectedIds.add(Integer.valueOf(albumId));
				}
			}
		}
		if (this.changeListener != null)
		{
			this.changeListener.onDataChanged();
		}
		this.notifyDataSetChanged();
	}

	public void clearSelection()
	{
		this.selectedIds.clear();
		if (this.changeListener != null)
		{
			this.changeListener.onDataChanged();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Here id is a list position: the album at that position is looked up and its album id
	 * searched in selectedIds; List.get throws for positions out of range.
	 */
	public boolean isSelected(int id)
	{
		boolean ret = false;
		Album album = albums.get(id);
		if (album != null)
		{
			int albumId = album.getId();
			if (this.selectedIds.indexOf(Integer.valueOf(albumId)) >= 0)
			{
				ret = true;
			}
		}
		return ret;
	}

	public void selectItem(int id)
	{
		Album album = this.albums.get(id);
		if (album != null)
		{
			int albumId = album.getId();
			if (this.selectedIds.indexOf(Integer.valueOf(albumId)) < 0)
			{
				this.selectedIds.add(Integer.valueOf(albumId));
			}
		}
		if (this.changeListener != null)
		{
			this.changeListener.onDataChanged();
		}
		this.notifyDataSetChanged();
	}

	public void deselectItem(int id)
	{
		Album album = this.albums.get(id);
		if (album != null)
		{
			Integer albumId = album.getId();
			// remove on an Integer object drops one occurrence, so the loop repeats until
			// isSelected no longer finds the album's id, clearing any duplicates.
			do {
				this.selectedIds.remove(albumId);
			}while(isSelected(id));
		}
		if (this.changeListener != null)
		{
			this.changeListener.onDataChanged();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Takes an Object so a boxed id can be passed; anything other than an Integer counts as not
	 * selected.
	 */
	final boolean isSelectedId(Object id)
	{		
		if(id instanceof Integer){
			int tid =  (Integer) id;
			int indexOf = this.selectedIds.indexOf(tid);
			return indexOf >= 0;
		}
		return false;		
	}

	public void setChangeListener(DataChangeCallback listener)
	{
		this.changeListener = listener;
	}

	public DataChangeCallback getChangeListener()
	{
		return this.changeListener;
	}
	
	@Override
	public int getCount()
	{
		return this.albums.size();
	}
	
	public Album getAlbum(int position)
	{
		return this.albums.get(position);
	}
	
	@Override
	public Object getItem(int position)
	{
		return getAlbum(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		Album album = null;
		if (this.albums != null)
		{
			album = this.albums.get(position);
		}
		return album != null ? album.getId() : 0;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// A recycled view is reused only when it carries a holder tag; otherwise a fresh row is
		// inflated and its child views are cached in a new holder.
		AlbumViewHolder holder = (view != null ? (AlbumViewHolder)view.getTag() : null);
		if (holder == null)
		{
			view = inflater.inflate(this.itemLayoutRes, null);
			holder = new AlbumViewHolder();			
			holder.cover = (ImageView) view.findViewById(R.id.album_image);
			holder.title = (TextView) view.findViewById(R.id.album_title);
			holder.downloadedSize = (TextView) view.findViewById(R.id.album_downloaded_size);
			holder.size = (TextView) view.findViewById(R.id.album_size);
			holder.check = (CheckBox) view.findViewById(R.id.album_check);
			holder.newFlag = (TextView) view.findViewById(R.id.new_flag);
			view.setTag(holder);
		}
		holder.check.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
		final Album album = albums.get(position);
		if (album != null)
		{
			final int albumId = album.getId();
			// The new listener is attached before setChecked, so the change it fires targets this
			// row's album and agrees with selectedIds, leaving the selection as it was.
			holder.check.setOnCheckedChangeListener(new AlbumCheckListener(this, albumId));
			holder.check.setChecked(selectedIds.indexOf(Integer.valueOf(albumId)) >= 0);
			holder.title.setText(album.getTitle());
			holder.size.setText(FileUtils.formatSize(album.getDownloadedBytes()));
			// The new-content label shows only outside edit mode and only when
			// getNewContentCount() is positive, as a fixed prefix followed by the count, e.g. the
			// prefix then 3.
			if(!editMode){
				if(album.getNewContentCount()>0){
					holder.newFlag.setVisibility(View.VISIBLE);
					holder.newFlag.setText("新增"+album.getNewContentCount());
				}else{
					holder.newFlag.setVisibility(View.GONE);
				}
			}else{
				holder.newFlag.setVisibility(View.GONE);
			}
			// Storing the album on the label lets the shared flagClickListener find this row's
			// album from the clicked view's tag.
			holder.newFlag.setTag(album);
			if(flagClickListener!=null){
				holder.newFlag.setOnClickListener(flagClickListener);
			}
			holder.downloadedSize.setText(context.getString(R.string.danxinben_my_program_program_count, album.getTrackSize()));
			if(!FormatUtils.isBlank(album.getImageUrl())){
				ImageLoader.displayImage(album.getImageUrl(), holder.cover, this.defaultImageOptions);
			}
		}
		return view;
	}
}
