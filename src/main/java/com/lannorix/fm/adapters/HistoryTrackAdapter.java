/*
 * Binds a list of previously played tracks to list rows showing cover, play/pause marker, title,
 * play count and duration. Rows are inflated once and reused through a ViewHolder stored as the
 * view's tag. getView reads the track through getItem and asks PlaybackHelper whether it is the
 * one playing to choose the marker.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;
import com.lannorix.lib.util.PlaybackHelper;

import java.util.ArrayList;

public final class HistoryTrackAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this initial list with its argument, which may be null; the count
     * then reads 0.
     */
    private ArrayList<Track> tracks = new ArrayList<Track>();
    private ImageDisplayOptions imageOptions = new ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny);

    public HistoryTrackAdapter(Context context, ArrayList<Track> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    @Override
    public final int getCount() {
        return (tracks == null ? 0 : tracks.size());
    }

    @Override
    public final Object getItem(int position) {
        // Returns null only when the list is null; an out-of-range position throws.
        return (tracks == null ? null : tracks.get(position));
    }

    @Override
    public final long getItemId(int position) {
        long id = 0;
        Track track = null;
        if (tracks != null) {
            track = tracks.get(position);
        }
        // A null list or a null element gives id 0.
        id = (track != null ? track.getId() : 0);
        return id;
    }

    static final class ViewHolder {
        ImageView coverImage;
        ImageView playingImage;

        TextView  titleText;
        TextView  playCountText;
        TextView  durationText;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HistoryTrackAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new HistoryTrackAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_history_tracks, null);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.danxinben_history_tracks_image_view);
            holder.playingImage = (ImageView) convertView.findViewById(R.id.danxinben_album_track_fore_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.danxinben_history_tracks_title);
            holder.playCountText = (TextView) convertView.findViewById(R.id.danxinben_history_play_count);
            holder.durationText = (TextView) convertView.findViewById(R.id.danxinben_history_tracks_duration);
            convertView.setTag(holder);
        } else {
            holder = (HistoryTrackAdapter.ViewHolder) convertView.getTag();
        }
        Track track = (Track) getItem(position);
        if (track != null) {
            // An empty image URL skips the load and leaves the cover view unchanged.
            if (!TextUtils.isEmpty(track.getImageUrl())) {
                ImageLoader.displayImage(track.getImageUrl(), holder.coverImage, imageOptions);
            }
            // The marker is set on every bind so that a recycled row never keeps another track's
            // playing state.
            if (PlaybackHelper.isTrackPlaying(track)) {
                holder.playingImage.setImageResource(R.drawable.ic_album_track_fore_playing);
            } else {
                holder.playingImage.setImageResource(R.drawable.ic_album_track_fore_pause);
            }
            holder.titleText.setText(track.getTitle());
            // The formatted count is wrapped in a fixed Chinese prefix and suffix meaning "play
            // count" and "times".
            holder.playCountText.setText("播放次数 " + FormatUtils.formatCount(track.getPlayCount()) + "次");
            String runtime = track.getDurationText();
            // Rewrites the duration with minute and second marks. "03:25" becomes "03'25" and then
            // gets a trailing double quote, giving 03'25". Every colon is replaced, so "1:03:25"
            // gives 1'03'25", and text without a colon such as "45" only gains the quote.
            if (runtime.contains(":")) {
                runtime = runtime.replace(":", "'");
            }
            runtime = runtime + "\"";
            holder.durationText.setText(runtime);
        }
        return convertView;
    }

}
