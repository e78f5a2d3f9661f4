/*
 * Binds a mixed list of Program2 entries into rows. A Track shows its title, play count, duration,
 * cover, a playing marker and a download-state icon. A Notice shows either an ad styled like a
 * track row or a full-width ad image. Both kinds share one inflated layout whose track and ad
 * parts are shown or hidden on each bind, so each branch resets what the other may have set on a
 * recycled view. The download and ad-close buttons forward clicks to listeners set from outside
 * and carry the bound Track or Notice in their view tag.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Notice;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.PlaybackHelper;

import java.util.ArrayList;

public final class TrackListAdapter extends BaseAdapter {
	
	/**
	 * Takes the caller's list in the constructor; a null list is treated as empty.
	 */
	private ArrayList<Program2> tracks = new ArrayList<>();
	private Context context;
	/**
	 * Static, so one options object is shared by every instance of this adapter.
	 */
	public static ImageDisplayOptions defaultCover = new ImageDisplayOptions(
			R.drawable.ic_track_default, AdConfig.adHeightMini);
	/**
	 * While null, download icons get no click listener.
	 */
	private OnClickListener downloadClickListener = null;
	private OnClickListener adClickListener = null;

	public TrackListAdapter(Context context, ArrayList<Program2> tracks) {
		this.context = context;
		this.tracks = tracks;
	}

	public final void setDownloadClickListener(OnClickListener click) {
		this.downloadClickListener = click;
	}

	public final void setAdClickListener(OnClickListener click) {
		this.adClickListener = click;
	}

	@Override
	public final int getCount() {
		return (tracks == null) ? 0 : tracks.size();
	}

	@Override
	public final Object getItem(int i) {
		return getTrack(i);
	}
	
	/**
	 * Returns null instead of throwing when the list is null or the index is outside 0 to size-1.
	 */
	public final Program2 getTrack(int i) {
		return (tracks != null) && i >= 0 && i < tracks.size() ? tracks.get(i)
				: null;
	}

	@Override
	public final long getItemId(int i) {
		// Uses the entry's own id rather than its position, and returns -1 for an empty list or an
		// index out of range.
		return (tracks != null) && (!tracks.isEmpty()) && i >= 0
				&& i < tracks.size() ? (long) tracks.get(i).getId() : -1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TrackViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new TrackViewHolder();
			// No parent is passed, so the layout attributes on the row's root element are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_danxinben_album_track, null);
			viewHolder.trackLayout = convertView
					.findViewById(R.id.track_layout);
			viewHolder.trackImageLayout = convertView
					.findViewById(R.id.danxinben_album_track_image_layout);
			viewHolder.trackImage = (ImageView) convertView
					.findViewById(R.id.danxinben_album_track_image);
			viewHolder.trackForeImage = (ImageView) convertView
					.findViewById(R.id.danxinben_album_track_fore_image);
			viewHolder.trackTitle = (TextView) convertView
					.findViewById(R.id.danxinben_album_track_title);
			viewHolder.trackPlayCount = (TextView) convertView
					.findViewById(R.id.danxinben_album_track_play_count);
			viewHolder.trackDuration = (TextView) convertView
					.findViewById(R.id.danxinben_album_track_duration);
			viewHolder.trackDownload = (ImageView) convertView
					.findViewById(R.id.danxinben_album_track_download);
			viewHolder.adLayout = convertView.findViewById(R.id.ad_layout);
			viewHolder.adImage = (ImageView) convertView
					.findViewById(R.id.ad_image);
			viewHolder.adClose = (ImageView) convertView
					.findViewById(R.id.ad_close);
			viewHolder.adDownload = (TextView) convertView
					.findViewById(R.id.danxinben_album_track_ad_download);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TrackViewHolder) convertView.getTag();
		}

		// A position outside the list yields null, which leaves the recycled view as it was.
		Program2 track = getTrack(position);
		if (track != null) {
			if (track instanceof Track) {
				// Restores the visibility, background and padding that the item-style ad branch
				// changes on these same views.
				viewHolder.trackLayout.setVisibility(View.VISIBLE);
				viewHolder.trackLayout.setBackgroundResource(0);
				viewHolder.trackLayout.setPadding(0, 0, 0, 0);
				viewHolder.adLayout.setVisibility(View.GONE);
				viewHolder.adClose.setVisibility(View.GONE);
				viewHolder.adDownload.setVisibility(View.GONE);
				viewHolder.trackDownload.setVisibility(View.VISIBLE);

				Track dataTrack = (Track) track;
				viewHolder.trackTitle.setText(dataTrack.getTitle());

				// The play count text is built from getPlayCount().
				viewHolder.trackPlayCount.setText("播放次数 "
						+ FormatUtils.formatCount(dataTrack.getPlayCount())
						+ "次");

				// getDurationText() must not be null. A colon becomes an apostrophe and a double quote
				// is appended, so "03:25" shows as 03'25".
				String time = dataTrack.getDurationText();
				if (time.contains(":")) {
					time = time.replace(":", "'");
				}
				viewHolder.trackDuration.setText(time + "\"");

				// 封面图片
				String urlCover = dataTrack.getImageUrl();
				// With an empty URL, the image view keeps whatever a recycled row last showed.
				if (!TextUtils.isEmpty(urlCover)) {
					ImageLoader.displayImage(urlCover, viewHolder.trackImage,
							defaultCover);
				}

				// 播放标记的边距
				LayoutParams p = new LayoutParams(-2, -2);
				p.setMargins(CommonUtils.dpToPx(15.0F), 0, 0, 0);
				viewHolder.trackImageLayout.setLayoutParams(p);

				Resources r = context.getResources();
				ColorStateList playingTitle = r
						.getColorStateList(R.color.track_title_playing);
				ColorStateList normalTitle = r
						.getColorStateList(R.color.danxinben_setting_normal);

				viewHolder.trackForeImage.setVisibility(View.VISIBLE);
				// Title color and marker icon follow whether PlaybackHelper reports this track as
				// playing.
				if (PlaybackHelper.isTrackPlaying(dataTrack)) {
					viewHolder.trackTitle.setTextColor(playingTitle);
					viewHolder.trackForeImage
							.setImageResource(R.drawable.ic_album_track_fore_playing);
				} else {
					viewHolder.trackTitle.setTextColor(normalTitle);
					viewHolder.trackForeImage
							.setImageResource(R.drawable.ic_album_track_fore_pause);
				}

				// 声音文件下载状态
				switch (dataTrack.getDownloadState()) {
				case 2:
					viewHolder.trackDownload
							.setImageResource(R.drawable.anim_frame_downloading_list_item);
					// The instanceof check guards the cast in case the resource does not resolve
					// to an AnimationDrawable.
					if (viewHolder.trackDownload.getDrawable() instanceof AnimationDrawable) {
						AnimationDrawable anim = (AnimationDrawable) viewHolder.trackDownload
								.getDrawable();
						anim.start();
					}
					viewHolder.trackDownload.setOnClickListener(null);
					break;
				case 3:
					viewHolder.trackDownload
							.setImageResource(R.drawable.ic_album_item_download_complete);
					viewHolder.trackDownload.setOnClickListener(null);
					break;
				case 1:
				case 0:
				default:
					viewHolder.trackDownload
							.setImageResource(R.drawable.ic_album_item_download_nomal);
					if (downloadClickListener != null) {
						viewHolder.trackDownload
								.setOnClickListener(downloadClickListener);
						viewHolder.trackDownload.setTag(dataTrack);
					}
					break;
				}
			} else if (track instanceof Notice) {
				Notice dataTrack = (Notice) track;
				// The Track branch hides these views again when the row is reused.
				viewHolder.adClose.setVisibility(View.VISIBLE);
				viewHolder.adDownload.setVisibility(View.VISIBLE);
				viewHolder.trackDownload.setVisibility(View.GONE);

				// getType() must not be null. A match with feedAdSlot2 draws the ad inside
				// the track layout, and anything else uses the wide image layout.
				if (dataTrack.getType().equals(AdConfig.feedAdSlot2)) {// 条目样式广告
					viewHolder.trackLayout.setVisibility(View.VISIBLE);
					viewHolder.trackLayout
							.setBackgroundResource(R.drawable.bg_border);
					int padding = CommonUtils.dpToPx(2.0F);
					viewHolder.trackLayout.setPadding(padding, padding,
							padding, padding);
					LayoutParams p = new LayoutParams(-2, -2);
					p.setMargins(CommonUtils.dpToPx(13.0F), 0, 0, 0);
					viewHolder.trackImageLayout.setLayoutParams(p);

					viewHolder.adLayout.setVisibility(View.GONE);
					viewHolder.trackDownload.setOnClickListener(null);

					// The description packs up to three fields separated by "##": "A##B##C" fills
					// the title, play count and duration in that order. Parts beyond three are
					// ignored, and missing parts leave the recycled texts unchanged.
					String badge = dataTrack.getDescription();
					if (badge != null) {
						String[] datas = badge.split("##");
						if (datas != null && datas.length > 0) {
							for (int i = 0; i < datas.length; i++) {
								if (i == 0) {
									viewHolder.trackTitle.setText(datas[0]);
								} else if (i == 1) {
									viewHolder.trackPlayCount.setText(datas[1]);
								} else if (i == 2) {
									viewHolder.trackDuration.setText(datas[2]);
								}
							}
						}
					}

					// The summary holds the image URL for both ad styles.
					if (dataTrack.getSummary() != null
							&& !TextUtils.isEmpty(dataTrack.getSummary())) {
						ImageLoader.displayImage(dataTrack.getSummary(),
								viewHolder.trackImage, defaultCover);
					}
					// Hides the playing marker, which the Track branch makes visible.
					viewHolder.trackForeImage.setVisibility(View.GONE);
				} else {// 广告UI
					viewHolder.trackLayout.setVisibility(View.GONE);
					viewHolder.adLayout.setVisibility(View.VISIBLE);
					DisplayMetrics dm = context.getResources()
							.getDisplayMetrics();
					// The image is as wide as the screen and half as tall: a screen 1080 pixels
					// wide gives a 1080 by 540 image.
					int w = dm.widthPixels;
					int h = w / 2;
					LayoutParams params = new LayoutParams(w,
							Float.valueOf(h).intValue());
					viewHolder.adImage.setLayoutParams(params);
					ImageLoader.displayImage(dataTrack.getSummary(),
							viewHolder.adImage, defaultCover);
				}

				// The close button is tagged with the Notice so the listener can read which ad was
				// closed from the view.
				if (adClickListener != null) {
					viewHolder.adClose.setTag(track);
					viewHolder.adClose.setOnClickListener(adClickListener);
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's views; track and ad views live in the same layout and are toggled on each
	 * bind.
	 */
	static final class TrackViewHolder {
		View trackLayout;//详情UI
		View trackImageLayout;//详情UI
		ImageView trackImage;//详情UI
		ImageView trackForeImage;//详情UI
		TextView trackTitle;//详情UI
		TextView trackPlayCount;//详情UI
		TextView trackDuration;//详情UI
		ImageView trackDownload;
		View adLayout;//广告UI
		ImageView adImage;//广告UI
		ImageView adClose;//广告UI
		TextView adDownload;//广告UI
	}

}
