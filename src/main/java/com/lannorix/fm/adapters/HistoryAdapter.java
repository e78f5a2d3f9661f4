/*
 * Sorts listening-history tracks into up to four expandable sections by how many local calendar
 * days ago each was heard: today, yesterday, two to seven days, and earlier. Groups are rebuilt
 * from the full item list in the constructor and again on every notifyDataSetChanged, so empty
 * sections never appear and group positions shift as sections fill or empty. Selection is one
 * shared list of tracks, edited by the select methods here and by HistoryCheckListener on each
 * checkbox. Every select method ends in notifyDataSetChanged, which regroups and then redraws.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class HistoryAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int layoutRes;
	// 是否是编辑模式
	private boolean editMode;
	/**
	 * Returns the live list rather than a copy, so changes a caller makes to it change the
	 * adapter's selection.
	 */
	public ArrayList<Track> getSelected() {
		return selected;
	}

	// 保存其中选中的音频
	ArrayList<Track> selected = new ArrayList<Track>();

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getTrack(groupPosition,childPosition);
	}


	@Override
	public Object getGroup(int groupPosition) {
		return getGroupInfo(groupPosition);
	}

	public final boolean isEditMode() {
		return editMode;
	}

	/**
	 * Leaving edit mode clears the selection and refreshes; entering it does not refresh, so
	 * checkboxes appear only when rows are next drawn.
	 */
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (!this.editMode) {
			clearSelection();
		}
	}

	private static final String TAG = HistoryAdapter.class.getSimpleName();
	private static final String[] groupTitles = { "今天", "昨天", "七天内", "更早" };
	private final int[] groupIcons = { R.drawable.ic_history_today,
			R.drawable.ic_history_yesterday, R.drawable.ic_history_sevendays,
			R.drawable.ic_history_earlier };
	private List<Track> items;
	/**
	 * These bucket lists are reused across rebuilds, and each HistoryGroup points at one of them
	 * directly, so clearing a bucket also empties any group built from it.
	 */
	private List<Track> todayItems = new ArrayList<Track>();
	private List<Track> yesterdayItems = new ArrayList<Track>();
	private List<Track> weekItems = new ArrayList<Track>();
	private List<Track> earlierItems = new ArrayList<Track>();
	private ImageDisplayOptions imageOptions;
	/**
	 * Holds only the non-empty buckets, always in the order today, yesterday, week, earlier.
	 */
	private List<HistoryGroup> groups = new ArrayList<HistoryGroup>();
	
	public final boolean isSelected(Track tr) {
		return selected.contains(tr);
	}
	
	/**
	 * remove drops only the first match, so the loop runs until every copy of the track is gone.
	 */
	public final void deselect(Track track) {
		while(selected.contains(track)) {
			selected.remove(track);
		}
		notifyDataSetChanged();
	}
	
	public final void select(Track track) {
		// Only tracks in the current item list can be selected, and never twice.
		if(items.contains(track) && !selected.contains(track)) {
			selected.add(track);
		}
		notifyDataSetChanged();
	}
	
	
	/**
	 * Adds each item not yet selected and keeps what was already selected.
	 */
	public final void selectAll() {
		for(Track track:items) {
			if(selected.indexOf(track)<0) {
				selected.add(track);
			}
		}
		notifyDataSetChanged();
	}
	
	public final void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
	}

	public HistoryAdapter(Context context, List<Track> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = R.layout.list_item_history;
		this.items = items;
		imageOptions = new ImageDisplayOptions(R.drawable.ic_track_default,AdConfig.adHeightTiny);
		rebuildGroups();
	}

	/**
	 * Clears every bucket and the group list first, so repeated calls never duplicate tracks or
	 * groups.
	 */
	private void rebuildGroups() {
		todayItems.clear();
		yesterdayItems.clear();
		weekItems.clear();
		earlierItems.clear();
		groups.clear();
		for (int i = 0; i < items.size(); i++) {
			long today = System.currentTimeMillis();
			Long posttime = items.get(i).getListenTime();
			// whole days since the track was listened to, -1 if the time is unknown
			if (posttime != null) {
				// Counts whole local calendar days since the epoch, using the default time zone. For example,
				// a listen on day 19000 read on day 19001 gives 1, which is yesterday. 2 to 7 goes
				// to the week bucket and above 7 to earlier. A future time gives a negative count,
				// and no time gives -1; neither lands in any group.
				TimeZone tz = TimeZone.getDefault();
				long posttimeInDays = (posttime + tz.getOffset(posttime)) / (1000 * 60 * 60 * 24);
				days = (int) ((today + tz.getOffset(today)) / (1000 * 60 * 60 * 24) - posttimeInDays);
			} else {
				days = -1;
			}

			// The four ranges do not overlap, so each track lands in at most one bucket.
			if (days == 0) {
				todayItems.add(items.get(i));
			}
			if (days == 1) {
				yesterdayItems.add(items.get(i));
			}
			if (days >= 2 && days <= 7) {
				weekItems.add(items.get(i));
			}
			if (days > 7) {
				earlierItems.add(items.get(i));
			}
		}

		// Groups are appended in this order, so position 0 is the most recent non-empty bucket;
		// with only yesterday and earlier tracks, group 0 is yesterday and group 1 is earlier.
		HistoryGroup historyGroupToday;
		if (todayItems.size() > 0) {
			historyGroupToday = new HistoryGroup();
			historyGroupToday.tracks = todayItems;
			historyGroupToday.title = "今天";
			historyGroupToday.iconRes = R.drawable.ic_history_today;
			groups.add(historyGroupToday);
		}

		HistoryGroup historyGroupYesterday;
		if (yesterdayItems.size() > 0) {
			historyGroupYesterday = new HistoryGroup();
			historyGroupYesterday.tracks = yesterdayItems;
			historyGroupYesterday.title = "昨天";
			historyGroupYesterday.iconRes = R.drawable.ic_history_yesterday;
			groups.add(historyGroupYesterday);
		}

		HistoryGroup historyGroupSevenDayBefors;
		if (weekItems.size() > 0) {
			historyGroupSevenDayBefors = new HistoryGroup();
			historyGroupSevenDayBefors.tracks = weekItems;
			historyGroupSevenDayBefors.title = "七天内";
			historyGroupSevenDayBefors.iconRes = R.drawable.ic_history_sevendays;
			groups.add(historyGroupSevenDayBefors);
		}

		HistoryGroup historyGroupEarlier;
		if (earlierItems.size() > 0) {
			historyGroupEarlier = new HistoryGroup();
			historyGroupEarlier.tracks = earlierItems;
			historyGroupEarlier.title = "更早";
			historyGroupEarlier.iconRes = R.drawable.ic_history_earlier;
			groups.add(historyGroupEarlier);
		}

	}

	private int days = 0;

	@Override
	public void notifyDataSetChanged() {
		rebuildGroups();
		super.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * Counts every item, including tracks with no listen time or a future one that sit in no
	 * group.
	 */
	public final int getTotalCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		HistoryGroup hg = getGroupInfo(groupPosition);
		return hg != null ? hg.tracks.size() : 0;
	}

	/**
	 * Positions past the end give null; a negative position reaches groups.get and throws.
	 */
	private HistoryGroup getGroupInfo(int groupPosition) {
		return groupPosition < groups.size() ? groups.get(groupPosition)
				: null;
	}

	public final Track getTrack(int groupPosition, int childPosition) {
		HistoryGroup hg = getGroupInfo(groupPosition);
		return hg != null ? hg.tracks.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		Track dt = getTrack(groupPosition, childPosition);
		return dt != null ? dt.getId() : 0;
	}

	/**
	 * Ids are not stable because group positions change whenever buckets fill or empty.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final HistoryGroupViewHolder holder;
		
		if (convertView == null) {
			holder = new HistoryGroupViewHolder();
			convertView = inflater.inflate(R.layout.list_group_history, null);
			holder.timeTag = (TextView) convertView.findViewById(R.id.time_tag);
			convertView.setTag(holder);
		} else {
			holder = (HistoryGroupViewHolder) convertView.getTag();
		}
		final HistoryGroup hg = getGroupInfo(groupPosition);
		if (hg != null) {
			// Shows the section title with its icon on the left side of the same text view.
			holder.timeTag.setText(hg.title);
			holder.timeTag.setCompoundDrawablesWithIntrinsicBounds(hg.iconRes,
					0, 0, 0);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final Track dt = getTrack(groupPosition, childPosition);
		final HistoryChildViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			holder = new HistoryChildViewHolder();
			holder.albumImage = (ImageView) convertView
					.findViewById(R.id.album_image);
			holder.albumTitle = (TextView) convertView
					.findViewById(R.id.album_title);
			holder.trackTitle = (TextView) convertView
					.findViewById(R.id.track_title);
			holder.runtime = (TextView) convertView
					.findViewById(R.id.track_runtime);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.track_check);
			holder.displayOrder = (TextView)convertView.findViewById(R.id.track_display_order);
			convertView.setTag(holder);
		} else {
			holder = (HistoryChildViewHolder) convertView.getTag();
		}
		// Checkbox visibility follows edit mode on every bind, so recycled rows pick up a mode
		// change on redraw.
		holder.checkBox.setVisibility(editMode?View.VISIBLE:View.GONE);
		if (dt != null) {
			// The listener is replaced before setChecked, so the change event setChecked may fire
			// reaches this row's own track, where the checked state already matches the selection
			// and nothing changes; the recycled row's old listener would instead edit the previous
			// track's selection.
			holder.checkBox.setOnCheckedChangeListener(new HistoryCheckListener(this, dt));
			holder.checkBox.setChecked(selected.indexOf(dt)>=0);
			holder.albumTitle.setText(dt.getAlbumTitle());
			holder.trackTitle.setText(dt.getTitle());
			holder.displayOrder.setText("收听到 ");
			// Shows how far into the track the listen reached, as a clock string from its whole
			// seconds.
			holder.runtime.setText(FormatUtils.formatClock((int)dt.getHistorySeconds()));
			int desiredWidth = context.getResources().getDisplayMetrics().widthPixels;
			ImageLoader.display(dt.getImageUrl(), holder.albumImage, imageOptions);
		}
		return convertView;
	}

	// group holder
	static final class HistoryGroupViewHolder {
		public TextView timeTag;
	}

	// child holder
	static final class HistoryChildViewHolder {
		public ImageView albumImage;
		public TextView trackTitle;
		public TextView albumTitle;
		public TextView runtime;
		public CheckBox checkBox;
		public TextView displayOrder;
	}

	/**
	 * One visible section; tracks is the bucket list itself, not a copy.
	 */
	static final class HistoryGroup {
		String title;
		int iconRes;
		List<Track> tracks;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
