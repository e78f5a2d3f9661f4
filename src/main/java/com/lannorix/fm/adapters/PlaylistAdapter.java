/*
 * Binds the player's playlist to list rows, showing each track's title, play count, duration,
 * download state, a listened-time badge and a playing indicator. getView works out how much of the
 * track has been heard from its history seconds and parsed duration. It combines that percentage
 * with PlaybackHelper's playing and current checks to pick the title colour, indicator and badge,
 * then chooses the download icon from the track's download state. Download clicks go to a listener
 * set from outside, which reads the track and its position from the button's tags.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.PlaybackHelper;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter extends BaseAdapter {
    private Context context;
    private List<Track> tracks;
    /**
     * Optional. When it is null, rows in the not-downloaded state get no click handler from this
     * adapter.
     */
    private View.OnClickListener downloadClickListener;

    static final class ViewHolder {

        public TextView titleText;

        public TextView playTimesText;

        public TextView runtimeText;

        public TextView historyTimeText;

        public View statusLayout;

        public ImageView downloadButton;

        public ImageView playingIndicator;

        public View divider;

        public View newTrackTip;
    }

    public PlaylistAdapter(Context context, ArrayList<Track> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    @Override
    public final int getCount() {
        return (tracks != null ? tracks.size() : 0);
    }

    @Override
    public final Object getItem(int position) {
        return getTrack(position);
    }

    /**
     * Public so callers can fetch a typed Track. Returns null only for a null list, and an
     * out-of-range position throws.
     */
    public final Track getTrack(int position) {
        return (tracks != null ? tracks.get(position) : null);
    }

    @Override
    public final long getItemId(int position) {
        Track track = getTrack(position);
        return (track == null ? 0 : track.getId());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
        	// Inflating against parent without attaching lets the row take the parent's layout
        	// params.
        	convertView = LayoutInflater.from(context).inflate(R.layout.list_item_playlist, parent, false);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.track_title);
            holder.playTimesText = (TextView) convertView.findViewById(R.id.track_playtimes);
            holder.runtimeText = (TextView) convertView.findViewById(R.id.track_runtime);
            holder.statusLayout = convertView.findViewById(R.id.listener_status_layout);
            holder.historyTimeText = (TextView) convertView.findViewById(R.id.history_time);
            holder.downloadButton = (ImageView) convertView.findViewById(R.id.download_track);
            holder.divider = convertView.findViewById(R.id.line);
            holder.playingIndicator = (ImageView) convertView.findViewById(R.id.track_playing_indicator);
            holder.newTrackTip = convertView.findViewById(R.id.tip_new_track);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Track track = getTrack(position);
        if (track != null) {
            // The duration text is parsed to whole seconds. A result of 0 or less leaves the
            // percentage at 0, which also avoids dividing by zero.
            int totalSeconds = FormatUtils.parseClockSeconds(track.getDurationText());
            int listenedPercent = 0;
            if (totalSeconds > 0) {
                // Multiplying by 100L keeps the product in long arithmetic before the divide. For
                // example, 90 seconds heard of a 300 second track gives 9000 / 300 = 30 percent.
                listenedPercent = (int) (track.getHistorySeconds() * 100L / totalSeconds);
            }
            // The listened-time badge shows only for 20 to 60 percent inclusive. At 30 percent it
            // shows the heard time, while at 10 or 75 percent it is hidden but keeps its space
            // through INVISIBLE.
            if ((listenedPercent < 20) || ((listenedPercent < 20) || (listenedPercent > 60))) {
            	holder.statusLayout.setVisibility(View.INVISIBLE);
            }else {
            	holder.statusLayout.setVisibility(View.VISIBLE);
                holder.historyTimeText.setText(FormatUtils.formatClock((int) track.getHistorySeconds()));
            }
            Resources res = context.getResources();
            // Three states are checked in order: playing, then current, then neither. Only the
            // last state consults the listened percentage for the title colour.
            if (PlaybackHelper.isTrackPlaying(track)) {
                holder.titleText.setTextColor(res.getColorStateList(R.color.player_playlist_track_title_playing));
                holder.playingIndicator.setVisibility(View.VISIBLE);
                holder.playingIndicator.setImageResource(R.drawable.anim_frame_playing_list_item);
                Drawable playingAnimDrawable = holder.playingIndicator.getDrawable();
                // The drawable is started only if the resource actually inflated to an
                // AnimationDrawable.
                if ((playingAnimDrawable instanceof AnimationDrawable)) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) playingAnimDrawable;
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            } else if (PlaybackHelper.isTrackCurrent(track)) {
                holder.titleText.setTextColor(res.getColorStateList(R.color.player_playlist_track_title_normal));
                holder.playingIndicator.setVisibility(View.VISIBLE);
                // A current track that is not playing gets a static frame instead of the
                // animation.
                holder.playingIndicator.setImageResource(R.drawable.ic_playing_visualizer_ico0014);
            } else {
            	// GONE removes the indicator's space from the row layout.
            	holder.playingIndicator.setVisibility(View.GONE);
                // More than 60 percent heard, such as 75 percent, gives the listened colour; 60 or
                // less keeps the normal colour.
                if (listenedPercent > 60) {
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.player_playlist_track_title_normal_listened));
                } else {
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.player_playlist_track_title_normal));
                }
            }
            holder.titleText.setText(track.getTitle());
            holder.playTimesText.setText(FormatUtils.formatCount(track.getPlayCount()));
            holder.runtimeText.setText(track.getDurationText());
            Drawable downloadAnimDrawable;
            AnimationDrawable animationDrawable;
            // The first two states clear the click listener so a handler left on a recycled row
            // cannot fire. Every other state shows the download icon and attaches the listener
            // only if one is set.
            switch (track.getDownloadState()) {
	            case 2: // downloading
	            	holder.downloadButton.setImageResource(R.drawable.anim_frame_downloading_list_item);
	            	downloadAnimDrawable = holder.downloadButton.getDrawable();
	            	if ((downloadAnimDrawable instanceof AnimationDrawable)) {
	            		animationDrawable = (AnimationDrawable) downloadAnimDrawable;
	            		animationDrawable.start();
	            	}
	            	holder.downloadButton.setOnClickListener(null);
	            	break;
	            case 3: // downloaded
	            	holder.downloadButton.setImageResource(R.drawable.ic_album_item_download_complete);
	            	holder.downloadButton.setOnClickListener(null);
	            	break;
	            default:
	            	holder.downloadButton.setImageResource(R.drawable.ic_track_download_nor);
	                if (downloadClickListener != null) {
	                	holder.downloadButton.setOnClickListener(downloadClickListener);
	                	// The position is stored under the index_line key as a string and the
	                	// Track under the default tag, so the listener can read both from the
	                	// clicked view.
	                	holder.downloadButton.setTag(R.id.index_line, String.valueOf(position));
	                	holder.downloadButton.setTag(track);
	                }
	                break;
            }
            // The divider is hidden only under the last row. Other rows show it again in case the
            // view was recycled from the last one.
            if (position == getCount() - 1) {
            	holder.divider.setVisibility(View.GONE);
            } else {
            	holder.divider.setVisibility(View.VISIBLE);
            }
            // The new-track tip is hidden on every bind.
            holder.newTrackTip.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Rows bound before this call keep whatever listener they had until they are rebound.
     */
    public final void setDownloadClickListener(View.OnClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

}
