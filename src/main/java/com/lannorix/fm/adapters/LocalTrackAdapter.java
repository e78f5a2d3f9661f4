/*
 * Lists local tracks with a checkbox for multi-select, a marker for partly heard tracks and an
 * animated playing indicator. Selection is one package-visible list edited both by the select
 * methods here, which refresh the list, and by LocalTrackCheckListener, which instead reports
 * through the DataChangeCallback. Each checkbox finds its track through its tag, so getView sets
 * the tag before the listener and the checked state.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.PlaybackHelper;

import java.util.ArrayList;
import java.util.List;

public final class LocalTrackAdapter extends BaseAdapter {
	private List<Track> items;
	private Context context;
	/**
	 * Starts on, so checkboxes show until setEditMode(false) is called.
	 */
	private boolean editMode = true;
	/**
	 * Optional; called only from checkbox toggles, not from the select methods.
	 */
	DataChangeCallback selectionListener;

	ArrayList<Track> selected = new ArrayList<Track>();
	
	@Override
	public final Object getItem(int position) {
		return getTrack(position);
	}

	public LocalTrackAdapter(Context context, List<Track> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Adds each item not yet selected and keeps earlier picks.
	 */
	public final void selectAll() {
        for (Track track : items) {
            if (selected.indexOf(track) < 0)
                selected.add(track);
        }
        notifyDataSetChanged();
    }

	public final void clearSelection() {
		selected.clear();
		notifyDataSetChanged();
	}

	public final ArrayList<Track> getSelected() {
		return selected;
	}
	
	public final boolean isEditMode() {
		return editMode;
	}

	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if(!this.editMode) {
			clearSelection();
		}
	}
	
	public final boolean isSelected(Track track) {
		// A null track is never selected.
		return track!=null && selected.indexOf(track)>=0;
	}
	
	public final boolean isPositionSelected(int position) {
		Track track = items.get(position);
		return isSelected(track);
	}
	
	public final void deselectPosition(int position) {
		Track track = items.get(position);
		// The do-while removes every copy of the track, because remove drops only the first match.
		do {
			selected.remove(track);
		} while(isSelected(track));
		notifyDataSetChanged();
	}	
	
	public final void selectPosition(int position) {
		Track track = items.get(position);
		// Null tracks and tracks already selected are skipped, but the list still refreshes.
		if(track!=null && selected.indexOf(track)<0) {
			selected.add(track);
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	public final Track getTrack(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		Track dt = null;
		if (items != null) {
			dt = items.get(position);
		}
		return dt != null ? dt.getId() : 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final LocalTrackViewHolder mViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_local_track, null);
			mViewHolder = new LocalTrackViewHolder();
			mViewHolder.title = (TextView) convertView
					.findViewById(R.id.track_title);

			mViewHolder.playTimes = (TextView) convertView
					.findViewById(R.id.play_times);
			mViewHolder.runtime = (TextView) convertView
					.findViewById(R.id.runtime);
			mViewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.track_check);
			mViewHolder.playingIndicator = (ImageView) convertView
					.findViewById(R.id.track_playing_indicator);
			mViewHolder.statusLayout = convertView
					.findViewById(R.id.listener_status_layout);
			mViewHolder.historyTime = (TextView) convertView
					.findViewById(R.id.history_time);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (LocalTrackViewHolder) convertView.getTag();
		}
		mViewHolder.checkBox.setVisibility(editMode?View.VISIBLE:View.GONE);
		Track mTrack = items.get(position);
		if (mTrack != null) {
			// Progress is the heard share in whole percent: if the duration parses to 600 seconds
			// and 150 were heard, 150 * 100 / 600 gives 25; a zero or negative length leaves it at
			// 0.
			int zcLength = FormatUtils.parseClockSeconds(mTrack.getDurationText());
			int progress = 0;
			if (zcLength > 0) {
				progress = (int) (mTrack.getHistorySeconds() * 100 / zcLength);
			}

			// The marker shows only for 20 to 60 percent; INVISIBLE keeps its space, so row height
			// does not change.
			if (progress >= 20 && progress >= 20 && progress <= 60) {
				mViewHolder.statusLayout.setVisibility(View.VISIBLE);
				mViewHolder.historyTime.setText(FormatUtils.formatClock((int)mTrack.getHistorySeconds()));
			} else {
				mViewHolder.statusLayout.setVisibility(View.INVISIBLE);
			}

			ColorStateList csl = context.getResources().getColorStateList(
					R.color.orange);
			// Is current track being played
			if (!PlaybackHelper.isTrackPlaying(mTrack)) {
				mViewHolder.playingIndicator.setVisibility(View.GONE);
				// A track that is not playing and is over 60 percent heard, say 75, is dimmed to
				// the secondary text color.
				if (progress > 60) {
					mViewHolder.title.setTextColor(context.getResources()
							.getColor( R.color.list_item_secondary_text_color));
				} else {
					mViewHolder.title.setTextColor(context.getResources()
							.getColor( R.color.list_item_primary_text_color));
				}

			} else {
				if (csl != null) {
					mViewHolder.title.setTextColor(csl);
				}
				// The indicator's drawable must be an AnimationDrawable, or the cast below throws.
				mViewHolder.playingIndicator.setVisibility(View.VISIBLE);
				((AnimationDrawable) mViewHolder.playingIndicator
						.getDrawable()).start();
			}

			// The listener reads the track from this tag, and setChecked may fire it, so the tag
			// must be set first; a state change from setChecked still calls the selection
			// callback.
			mViewHolder.checkBox.setTag(mTrack);

			mViewHolder.checkBox
					.setOnCheckedChangeListener(new LocalTrackCheckListener(this));
			mViewHolder.checkBox.setChecked(selected.indexOf(mTrack) >=0);
			mViewHolder.title.setText(mTrack.getTitle());
			
			mViewHolder.playTimes.setText(FormatUtils.formatCount(mTrack.getPlayCount()));
			mViewHolder.runtime.setText(mTrack.getDurationText());
		}
		return convertView;
	}

	static final class LocalTrackViewHolder {
		public TextView title;
		public TextView playTimes;
		public TextView runtime;
		public CheckBox checkBox;
		public ImageView playingIndicator;
		public View statusLayout;
		public TextView historyTime;
	}

	/**
	 * The callback fires after each checkbox toggle, once the selection has been updated.
	 */
	public void setSelectionListener(DataChangeCallback selectionListener) {
		this.selectionListener = selectionListener;
	}


}
