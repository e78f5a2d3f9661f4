/*
 * Shows a list of sections, each an ItemList with a title and a nested grid whose cells draw
 * ShareItem, Album or Payload objects. getView binds the section's title and items to a new inner
 * grid adapter. It then picks the grid's click listener from the section's getCount() value: 1
 * launches apps, 2 opens albums, and 3 opens recommendations, shows the title icon and forwards
 * title clicks to the listener given to setItemClickListener. The listeners receive this adapter
 * and read its package-private context and items at fixed positions 0, 1 and 2, so those positions
 * must hold the matching sections.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.widget.HeightAtMostGridView;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ItemList;
import com.lannorix.lib.api2.model.Payload;
import com.lannorix.lib.api2.model.ShareItem;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class DesktopAdapter extends BaseAdapter {

	/**
	 * Package-private so the click listeners in this package can read it to start activities.
	 */
	Context context;
	/**
	 * Replaced by the constructor and by setItems; when it is null, getCount reports zero rows and
	 * getItem returns null.
	 */
	List<ItemList> items = new ArrayList<ItemList>();
	/**
	 * gridAdapter, gridView and gridItems hold only the most recently bound row; each getView call
	 * overwrites all three.
	 */
	private DesktopGridAdapter gridAdapter;
	private HeightAtMostGridView gridView;
	private List<Object> gridItems = new ArrayList<Object>();
	private OnClickListener itemClickListener;
	/**
	 * Static, so one options object is shared by every DesktopAdapter and every inner grid
	 * adapter; the Payload branch calls setDefaultImage on it, which affects all of them.
	 */
	public static ImageDisplayOptions defaultCover = new ImageDisplayOptions(
			R.drawable.ic_desktop_album, AdConfig.adHeightMini);

	public DesktopAdapter(Context context, List<ItemList> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Swaps the list reference and asks any attached view to rebind every row.
	 */
	public final void setItems(List<ItemList> lists) {
		this.items = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return (items == null) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (position >= 0 && position <= items.size()) ? position : -1;
	}

	public final void setItemClickListener(OnClickListener click) {
		this.itemClickListener = click;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DesktopItemViewHolder viewHolder;
		// Child views are looked up once, when the row is inflated; a reused convertView carries
		// its holder in its tag.
		if (convertView == null) {
			viewHolder = new DesktopItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_desktop, parent, false);
			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.desktop_list_item_layout);
			viewHolder.titleLayout = (RelativeLayout) convertView
					.findViewById(R.id.desktop_title_layout);
			viewHolder.titleText = (TextView) convertView
					.findViewById(R.id.desktop_title_tv);
			viewHolder.titleIcon = (ImageView) convertView
					.findViewById(R.id.desktop_title_iv);
			viewHolder.grid = (HeightAtMostGridView) convertView
					.findViewById(R.id.desktop_grid);
			viewHolder.divider = convertView.findViewById(R.id.desktop_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DesktopItemViewHolder) convertView.getTag();
		}
		gridView = viewHolder.grid;

		// When items is null, a recycled view is returned still showing whatever it last held.
		if (items != null) {
			ItemList list = items.get(position);
			viewHolder.titleText.setText(list.getTitle());

			// The grid adapter is built while gridItems still points at the previously bound row's
			// list; setItems then replaces that list with this section's items.
			gridAdapter = new DesktopGridAdapter(context, gridItems);
			gridItems = list.getItems();
			gridView.setAdapter(gridAdapter);
			gridAdapter.setItems(gridItems);

			// getCount() picks the kind of section here: 1 and 2 attach the app and album
			// listeners, and any other value except 3 leaves the grid with no item listener.
			if (list.getCount() != 3) {
				viewHolder.titleIcon.setVisibility(View.GONE);
				viewHolder.divider.setVisibility(View.VISIBLE);
				// Clearing the listener and clickable flag undoes what a recycled recommendation
				// row may have set.
				viewHolder.titleLayout.setOnClickListener(null);
				viewHolder.titleLayout.setClickable(false);
				gridView.setOnItemClickListener(null);
				if (list.getCount() == 1) {// 安装应用
					gridView.setOnItemClickListener(new DesktopAppLaunchListener(
							this));
				} else if (list.getCount() == 2) {// 设备上现有专辑
					gridView.setOnItemClickListener(new DesktopAlbumClickListener(
							this));
				}
			} else {// 推荐
				viewHolder.titleIcon.setVisibility(View.VISIBLE);
				viewHolder.divider.setVisibility(View.GONE);
				// With no listener set, a recycled row keeps whatever title click listener it
				// already had.
				if (itemClickListener != null) {
					viewHolder.titleLayout.setOnClickListener(itemClickListener);
				}

				gridView.setOnItemClickListener(null);
				// Reads the recommendation items from position 2 of the section list, whatever
				// position is being bound, and attaches the listener only when that list has
				// entries.
				List<Object> list2 = items.get(2).getItems();
				if (list2 != null && !list2.isEmpty()) {
					gridView.setOnItemClickListener(new DesktopRecommendClickListener(
							this, list2));
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds one section row's child views so findViewById runs only on inflation.
	 */
	private static final class DesktopItemViewHolder {
		LinearLayout itemLayout;
		RelativeLayout titleLayout;
		TextView titleText;
		ImageView titleIcon;
		HeightAtMostGridView grid;
		View divider;
	}

	/**
	 * Draws one grid cell per object; a null entry or an object of another type leaves the
	 * recycled cell's old image and text in place.
	 */
	private static final class DesktopGridAdapter extends BaseAdapter {

		private Context context;
		private List<Object> items;

		public DesktopGridAdapter(Context context, List<Object> items) {
			this.context = context;
			this.items = items;
		}

		public final void setItems(List<Object> lists) {
			this.items = lists;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return (items == null) ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return (items == null) ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return (position >= 0 && position <= items.size()) ? position : -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItemViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new GridItemViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.grid_item_desktop, parent, false);
				viewHolder.image = (RoundedImageView) convertView
						.findViewById(R.id.desktop_grid_image_view);
				viewHolder.text = (TextView) convertView
						.findViewById(R.id.desktop_grid_text_view);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GridItemViewHolder) convertView.getTag();
			}

			// Indexing items needs no null check here because the grid asks for views only when
			// getCount is positive.
			Object obj = items.get(position);
			if (obj != null) {
				if (obj instanceof ShareItem) {
					ShareItem si = (ShareItem) obj;
					viewHolder.image.setImageDrawable(si.getIcon());
					viewHolder.text.setText(si.getAction());
				} else if (obj instanceof Album) {
					Album album = (Album) obj;
					viewHolder.text.setText(album.getTitle());
					// An album whose id is -99999 shows the fixed add icon instead of loading its
					// image URL; the album click listener handles the same id separately.
					if (album.getId() != -99999) {
						ImageLoader.displayImage(album.getImageUrl(),
								viewHolder.image, defaultCover);
					} else {
						viewHolder.image.setImageResource(R.drawable.ic_desktop_add);
					}
				} else if (obj instanceof Payload) {
					Payload payload = (Payload) obj;
					viewHolder.text.setText(payload.getMessage());
					String url;
					url = payload.getLink();
					// Resets the default image on the shared static options before the payload
					// link is loaded as the cell image.
					defaultCover
							.setDefaultImage(R.drawable.ic_desktop_album);
					ImageLoader.displayImage(url,
							viewHolder.image, defaultCover);
				}
			}
			return convertView;
		}
	}

	private static final class GridItemViewHolder {
		RoundedImageView image;
		TextView text;
	}

}
