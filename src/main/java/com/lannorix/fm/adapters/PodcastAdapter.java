/*
 * Binds albums to podcast rows with a cover, title, intro text, a count line and a strip of tag
 * labels built at bind time. Rows are inflated once and reused through a ViewHolder kept in the
 * view's tag. On each bind the tag strip is cleared and refilled with one new TextView per album
 * tag, sized and spaced in dp converted to pixels.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;
import com.lannorix.lib.util.CommonUtils;

import java.util.ArrayList;

public final class PodcastAdapter extends BaseAdapter {
    private Context context;
    private ImageDisplayOptions imageOptions;
    private ArrayList<Album> albums;

    public PodcastAdapter(Context context, ArrayList<Album> albums) {
        this.albums = albums;
        this.context = context;
        // Built once and reused for every cover load.
        this.imageOptions = new ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightSmall);
    }

    @Override
    public final int getCount() {
        return (albums != null ? albums.size() : 0);
    }

    @Override
    public final Object getItem(int position) {
        return getAlbumAt(position);
    }

    public final Album getAlbumAt(int position) {
        // A negative position gives null instead of throwing; a position past the end still throws
        // from ArrayList.get.
        return (position < 0 ? null : (albums != null ? albums.get(position) : null));
    }

    @Override
    public final long getItemId(int position) {
        // A null list gives 0; otherwise the id of the element at the position is returned.
        return (albums != null ? albums.get(position).getId() : 0);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_podcast, null);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.podcast_album_img);
            holder.playTimesText = (TextView) convertView.findViewById(R.id.podcast_play_times);
            holder.titleText = (TextView) convertView.findViewById(R.id.podcast_album_title);
            holder.introText = (TextView) convertView.findViewById(R.id.podcast_album_intro);
            holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.podcast_album_tags);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Album album = getAlbumAt(position);
        if (album != null) {
            holder.titleText.setText(album.getTitle());
            // The cover URL field, which holds the description, is shown as the intro text, and
            // the image URL is loaded as the cover.
            holder.introText.setText(album.getDescribe());
            ImageLoader.displayImage(album.getImageUrl(), holder.coverImage, imageOptions);
            // Clearing first is required because a recycled row still holds the previous album's
            // tag views. Without it, tags would pile up across binds.
            holder.tagsLayout.removeAllViews();
            // The public_playtimes string is used as a format pattern, with the formatted track
            // count as its one argument.
            holder.playTimesText.setText(String.format(context.getString(R.string.public_playtimes), FormatUtils.formatCount(album.getTrackCount())));
            // Each tag becomes a single-line TextView that wraps its content (-2 is WRAP_CONTENT)
            // and sits 8dp after the previous item. Its 12dp text size is converted to pixels
            // because it is set with COMPLEX_UNIT_PX, and text that is too long ends with an
            // ellipsis.
            for (Tag tagText : album.getTags()) {
                TextView tagTextView = new TextView(context);
                LinearLayout.LayoutParams lpw = new LinearLayout.LayoutParams(-2, -2);
                lpw.setMargins(CommonUtils.dpToPx(8.0F), 0, 0, 0);
                tagTextView.setLayoutParams(lpw);
                tagTextView.setText(tagText.getName());
                tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(12.0F));
                tagTextView.setTextColor(context.getResources().getColor(R.color.light_gray));
                tagTextView.setEllipsize(TextUtils.TruncateAt.END);
                tagTextView.setSingleLine();
                holder.tagsLayout.addView(tagTextView);
            }
        }
        return convertView;
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    final class ViewHolder {
        public  ImageView  coverImage;

        public  TextView   playTimesText;

        public  TextView   titleText;

        public  TextView   introText;

        public  LinearLayout tagsLayout;
    }
}
