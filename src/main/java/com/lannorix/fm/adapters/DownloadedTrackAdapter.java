package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.DisplayImageOptions;
import com.lannorix.lib.util.PlaybackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for downloaded tracks. The selection is kept as Track objects and matched with indexOf,
 * which means by Track.equals.
 */
public final class DownloadedTrackAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * the data set for displaying
	 */
	private List<Track> tracks = new ArrayList<Track>();
	private LayoutInflater inflater;
	private int itemLayoutRes;
	/**
	 * the flag for edit mode
	 */
	private boolean editMode = false;
	/**
	 * the selected tracks in edit mode
	 */
	ArrayList<Track> selectedTracks = new ArrayList<Track>();
	/**
	 * callback for data changed
	 */
	DataChangeCallback changeListener;
	DisplayImageOptions placeholderImage; 

	public DownloadedTrackAdapter(Context context, ArrayList<Track> tracks)
	{
		
		this.placeholderImage = new DisplayImageOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny); 
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.itemLayoutRes = R.layout.list_item_downloaded_tracks;
		// The caller's list is kept by reference, so changes to it appear on the next
		// notifyDataSetChanged.
		this.tracks = tracks;
	}

	/**
	 * get selected tracks in edit mode
	 * @return list of selected track object
	 */
	public ArrayList<Track> getSelectedTracks()
	{
		return this.selectedTracks;
	}

	/**
	 * get edit mode flag
	 * @return true if is now edit mode or false
	 */
	public boolean isEditMode()
	{
		return this.editMode;
	}

	/**
	 * set/change edit mode flag
	 * @param isEditMode
	 */
	public void setEditMode(boolean isEditMode)
	{
		this.editMode = isEditMode;
		if (!this.editMode)
		{
			clearSelection();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * call this method for select all operation
	 */
	public void selectAll()
	{
		// Adds every track not yet selected. Unlike clearSelection callers elsewhere,
		// changeListener is not called here, so a listener that shows the count must be refreshed
		// by the caller.
		for (Track track : this.tracks)
		{
			if (this.selectedTracks.indexOf(track) < 0)
			{
				/**
				 * if current track has not been selected, then selected this track
				 */
				this.selectedTracks.add(track);
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * clear selection
	 */
	public void clearSelection()
	{
		this.selectedTracks.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * check if the specified item has been selected
	 * @param track
	 *            the object of Track
	 * @return true or false
	 */
	public boolean isSelected(final Track track)
	{
		// A null track is never selected.
		return (track != null ? this.selectedTracks.indexOf(track) >= 0 : false);
	}

	/**
	 * set callback for data changed
	 * @param listener
	 *            user-defined callback
	 */
	public void setChangeListener(DataChangeCallback listener)
	{
		this.changeListener = listener;
	}
	
	static final class DownloadedTrackViewHolder
	{
		public CheckBox check;
		public ImageView cover;
		public TextView title;
		public TextView albumTitle;
		public TextView duration;
		public TextView size;
		public ImageView foreImage;
	}

	@Override
	public int getCount()
	{
		return tracks.size();
	}

	@Override
	public Object getItem(int position)
	{
		return tracks.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		Track track = null;
		if (this.tracks != null)
		{
			track = this.tracks.get(position);
		}
		return track != null ? track.getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		 // A fresh row is inflated on every call and convertView is ignored, so nothing carries
		 // over from a recycled row.
		 View view = this.inflater.inflate(this.itemLayoutRes, null);
		 DownloadedTrackViewHolder holder = new DownloadedTrackViewHolder();
		holder.check = (CheckBox) view.findViewById(R.id.danxinben_downloaded_tracks_check_box);
		holder.cover = (ImageView) view.findViewById(R.id.danxinben_downloaded_tracks_image_view);
		holder.foreImage = (ImageView) view.findViewById(R.id.danxinben_download_track_fore_image);
		holder.title = (TextView) view.findViewById(R.id.danxinben_downloaded_tracks_title);
		holder.albumTitle = (TextView) view.findViewById(R.id.danxinben_downloaded_tracks_album_title);
		holder.duration = (TextView) view.findViewById(R.id.danxinben_downloaded_tracks_duration);
		holder.size = (TextView) view.findViewById(R.id.danxinben_downloaded_tracks_size);
		view.setTag(holder);
		holder.check.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
		final Track track = this.tracks.get(position);
		if (track != null)
		{
			// The listener is set before setChecked, so restoring the checked state writes back
			// this same track.
			holder.check.setOnCheckedChangeListener(new DownloadedTrackCheckListener(this, track));
			holder.check.setChecked(selectedTracks.indexOf(track) >= 0);
			if (!TextUtils.isEmpty(track.getImageUrl()))
			{
					ImageLoader.displayImage(track.getImageUrl(), holder.cover, this.placeholderImage);
			}
			holder.title.setText(track.getTitle());
			holder.albumTitle.setText(track.getAlbumTitle());
			holder.duration.setText(track.getDurationText());
			// The size label is taken from getFileSize() when getAudioUrl() is non-empty, then
			// replaced by getFileSizeHq() when getAudioHqUrl() is non-empty. If both are empty, the
			// label keeps the layout's own text.
			if (!TextUtils.isEmpty(track.getAudioUrl()))
			{
				holder.size.setText(FormatUtils.formatMegabytes(track.getFileSize()));
			}
			if (!TextUtils.isEmpty(track.getAudioHqUrl()))
			{
				holder.size.setText(FormatUtils.formatMegabytes(track.getFileSizeHq()));
			}
			// The icon reflects playback at bind time only; the list must be refreshed when
			// playback changes.
			if (PlaybackHelper.isTrackPlaying(track))
			{
				holder.foreImage.setImageResource(R.drawable.ic_album_track_fore_playing);
			}
			else
			{
				holder.foreImage.setImageResource(R.drawable.ic_album_track_fore_pause);
			}
		}
		return view;
	}
}
