/*
 * List adapter that shows collected tracks with title, album title, cover image, an optional
 * checkbox and a download control. Checked tracks are kept in checkedIds by track id rather than
 * by position, so a checked track stays checked wherever its row appears; addChecked,
 * removeChecked and each row's TrackCheckListener all edit that same list. getView recycles rows
 * through TrackViewHolder and shows one of three download widgets according to the track's
 * download state.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class CollectTrackAdapter extends BaseAdapter
{
    /**
     * Package-private so TrackCheckListener can change it directly; every add path skips ids
     * already present, so each id is meant to appear at most once.
     */
    ArrayList<Integer> checkedIds = new ArrayList<Integer>();
    private Context context;
    private boolean inCheckMode;
    private LayoutInflater inflater;
    private int layoutRes;
    private View.OnClickListener downloadClickListener;
    private List<Track> tracks;
    private ImageLoader.ImageDisplayOptions imageOptions;

    public CollectTrackAdapter(Context context, List<Track> tracks)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = R.layout.list_item_collect;
        this.tracks = tracks;
        this.imageOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny);
    }

    public final boolean isInCheckMode()
    {
        return inCheckMode;
    }

    /**
     * A null entry counts as unchecked; the boxed id is found by value through equals.
     */
    public final boolean isPositionChecked(int position)
    {
        Track track = tracks.get(position);
        return track != null && checkedIds.indexOf(track.getId()) >= 0;
    }

    /**
     * id is declared Integer, so remove takes the object overload and deletes by value; a plain
     * int would delete by index instead. The loop repeats until no copy of the id remains, and
     * when none was present a single pass ends it.
     */
    public final void removeChecked(int position)
    {
        Integer id = tracks.get(position).getId();
        do
        {
            checkedIds.remove(id);
        }
        while (isPositionChecked(position));
        
        notifyDataSetChanged();
    }

    /**
     * Skips null tracks and ids already present, but notifies observers in every case.
     */
    public final void addChecked(int position)
    {
        Track track = (Track)tracks.get(position);
        if (track != null && checkedIds.indexOf(track.getId()) < 0)
        {
            checkedIds.add(track.getId());
        }
        notifyDataSetChanged();
    }

    public final int getCount()
    {
        return tracks.size();
    }

    public final Object getItem(int position)
    {
        return tracks.get(position);
    }

    /**
     * Falls back to 0 when the list or the entry is null, so such rows all share id 0.
     */
    public final long getItemId(int position)
    {
        Track track = null;
        if (tracks != null)
        {
            track = (Track)tracks.get(position);
        }

        int id = 0;
        if (track != null)
        {
            id = track.getId();
        }
        return id;
    }

    /**
     * Rows are inflated once and then recycled, so every per-track value has to be set again on
     * each call.
     */
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        TrackViewHolder holder;
        Track track;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_item_collect, null);
            holder = new TrackViewHolder();
            holder.trackTitle = (TextView)convertView.findViewById(R.id.track_title);
            holder.albumTitle = (TextView)convertView.findViewById(R.id.album_title);
            holder.albumImage = (ImageView)convertView.findViewById(R.id.album_image);
            holder.trackCheck = (CheckBox)convertView.findViewById(R.id.track_check);
            holder.downloadView = convertView.findViewById(R.id.download_track);
            holder.downloadProgress = (ProgressBar)convertView.findViewById(R.id.download_track_progressbar);
            holder.downloadProgress.setIndeterminateDrawable(context.getResources().getDrawable(
                R.drawable.anim_frame_downloading_list_item));
            holder.completeButton = (ImageButton)convertView.findViewById(R.id.download_track_complete);
            convertView.setTag(holder);
        }
        else
        {
            holder = (TrackViewHolder)convertView.getTag();
        }

        holder.trackCheck.setVisibility(inCheckMode ? View.VISIBLE: View.GONE);
        track = (Track)tracks.get(position);
        if (track != null)
        {   
            // The new listener must be attached before setChecked, because setChecked fires the
            // listener currently attached, and on a recycled row the old one would add or remove
            // the previous track's id.
            holder.trackCheck.setOnCheckedChangeListener(new TrackCheckListener(this, track));
            holder.trackCheck.setChecked(checkedIds.indexOf(track.getId()) >= 0);
            holder.trackTitle.setText(track.getTitle());
            holder.albumTitle.setText(track.getAlbumTitle());

            // Blank URLs skip loading, so no image request is made for tracks without a cover.
            if (!FormatUtils.isBlank(track.getImageUrl()))
            {
            	ImageLoader.displayImage(track.getImageUrl(), holder.albumImage, imageOptions);
            }
            // The track rides in the view's tag so one shared click listener can tell which row
            // was tapped; with no listener set, neither the listener nor the tag is assigned.
            if (downloadClickListener != null)
            {
                holder.downloadView.setOnClickListener(downloadClickListener);
                holder.downloadView.setTag(track);
            }
            // Exactly one of the three download widgets is shown; any state other than 2 or 3
            // shows the download button, the same as state 1.
            switch (track.getDownloadState())
            {
                // undownload
                case 1:
                    holder.downloadView.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setVisibility(View.GONE);
                    holder.completeButton.setVisibility(View.GONE);
                    break;
                // downloading
                case 2:
                    holder.downloadView.setVisibility(View.GONE);
                    holder.downloadProgress.setVisibility(View.VISIBLE);
                    holder.completeButton.setVisibility(View.GONE);
                    break;
                // complete
                case 3:
                    holder.downloadView.setVisibility(View.GONE);
                    holder.downloadProgress.setVisibility(View.GONE);
                    holder.completeButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.downloadView.setVisibility(View.VISIBLE);
                    holder.downloadProgress.setVisibility(View.GONE);
                    holder.completeButton.setVisibility(View.GONE);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Takes effect on rows bound after this call; rows already on screen pick it up on their next
     * getView.
     */
    public final void setDownloadClickListener(View.OnClickListener listener) {
        this.downloadClickListener = listener;
    }

    /**
     * Stored in each row's tag so the findViewById lookups run only when a row is first inflated.
     */
    static final class TrackViewHolder
    {
        public ImageView albumImage;
        public TextView trackTitle;
        public TextView albumTitle;
        public CheckBox trackCheck;
        public View downloadView;
        public ProgressBar downloadProgress;
        public ImageButton completeButton;
    }
}
