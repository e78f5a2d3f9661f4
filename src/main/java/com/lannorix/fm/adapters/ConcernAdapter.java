/*
 * Backs a list of albums with one reusable row each, showing a cover, a title, a new-content badge
 * and a remove button. Each row is inflated once and its child views are cached in a holder stored
 * as the row's tag, so recycled rows skip the lookups. Edit mode and the remove listener are read
 * on every getView call, so a caller must refresh the list after changing either before rows
 * change. The remove button carries its album as its tag, so one shared listener can tell which
 * album to act on.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.List;

public final class ConcernAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int layoutRes;
	private List<Album> items;
	/**
	 * Built once and shared by every row's image load, pairing the default track drawable with the
	 * medium width value from AdConfig.
	 */
	private ImageLoader.ImageDisplayOptions imageOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adWidthMedium);
	private OnClickListener removeListener;
	// 是否是编辑模式
	private boolean editMode = false;

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Does not refresh the list, so the remove buttons change only when rows are next drawn.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Rows bound while this is null get no click listener and no album tag, so set it before the
	 * list first draws or refresh afterwards.
	 */
	public void setRemoveListener(OnClickListener removeListener) {
		this.removeListener = removeListener;
	}

	public ConcernAdapter(Context context, List<Album> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = R.layout.list_item_concern;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Throws if the list was given as null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A null album entry gets id 0.
		Album dt = null;
		if (items != null) {
			dt = items.get(position);
		}
		return dt != null ? dt.getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ConcernViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			holder = new ConcernViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.album_image);
			holder.title = (TextView) convertView.findViewById(R.id.album_title);
			holder.removeButton = convertView.findViewById(R.id.album_remove_button);
			holder.updateBadge = (TextView) convertView.findViewById(R.id.album_update);
			convertView.setTag(holder);
		} else {
			holder = (ConcernViewHolder) convertView.getTag();
		}
		// Set before the null check so a recycled row follows the current mode even when its album
		// is null.
		holder.removeButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
		Album album = items.get(position);
		if (album != null) {
			// The album tag is set only together with the listener, so the listener always finds
			// the album of the row it was tapped in.
			if (removeListener != null) {
				holder.removeButton.setOnClickListener(removeListener);
				holder.removeButton.setTag(album);
			}
			String path = album.getImageUrl();
			// A blank URL sets the default drawable directly instead of calling the loader, which
			// also replaces any cover left on a recycled row.
			if (FormatUtils.isBlank(path)) {
				holder.cover.setImageResource(R.drawable.ic_track_default);
			} else {
				int desiredWidth = context.getResources().getDisplayMetrics().widthPixels;
				ImageLoader.display(path, holder.cover, imageOptions);
			}
			holder.title.setText(album.getTitle2());
			// Counts above 99 show "99+", so 150 shows "99+" and 42 shows "42"; zero or below
			// hides the badge.
			if (album.getNewContentCount() > 0) {
				if (album.getNewContentCount() > 99) {
					holder.updateBadge.setText("99+");
				} else {
					holder.updateBadge.setText(String.valueOf(album.getNewContentCount()));
				}
				holder.updateBadge.setVisibility(View.VISIBLE);
			} else {
				holder.updateBadge.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static final class ConcernViewHolder {
		public ImageView cover;
		public TextView title;
		public TextView updateBadge;
		public View removeButton;
	}

}
