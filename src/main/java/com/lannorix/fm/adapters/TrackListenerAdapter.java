/*
 * Binds listener activity entries to rows showing an episode cover and title, the user's avatar
 * and name, a recommendation title and its relative update time. Each PlayBundle supplies the
 * episode, chapter and recommendation objects that getView reads. Rows are inflated once from a
 * fixed layout and reused through a ViewHolder in the view's tag. Tapping an avatar is handled by
 * an AvatarClickListener, which starts its activity from this adapter's context field.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.PlayBundle;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;
import com.lannorix.lib.api2.task.ImageLoader.ImageLoadConfig;
import com.lannorix.lib.util.CommonUtils;

import java.util.ArrayList;

public final class TrackListenerAdapter extends BaseAdapter{
    /**
     * Package-visible so AvatarClickListener can start activities from it.
     */
    Context context;
    /**
     * Created once from the context and reused for every inflation.
     */
    private LayoutInflater inflater;
    private ArrayList<PlayBundle> items;
    /**
     * Fixed in the constructor to the popular-listener row layout.
     */
    private int layoutId;
    private ImageDisplayOptions trackImageOptions = new ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny);
    private ImageDisplayOptions userImageOptions = new ImageDisplayOptions(R.drawable.ic_user_image_default, AdConfig.adHeightMini);
    /**
     * An extra load configuration passed only with avatar loads, never with episode covers.
     */
    private ImageLoadConfig roundImageOptions = new ImageLoadConfig(true);

    public TrackListenerAdapter(Context context, ArrayList<PlayBundle> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = R.layout.list_item_popular_listener;
        this.items = items;
    }

    static final class ViewHolder {
        public TextView  contentText;
        public TextView  usernameText;
        public TextView  timeText;
        public TextView  albumNameText;
        public ImageView avatarImage;
        public ImageView albumImage;
    }

    @Override
    public final int getCount() {
        // The item list must be non-null, since size is called on it directly; the count is the
        // list's full size.
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new ViewHolder();
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.albumImage = (ImageView) convertView.findViewById(R.id.album_listener);
            holder.usernameText = (TextView) convertView.findViewById(R.id.username_listener);
            holder.contentText = (TextView) convertView.findViewById(R.id.content_listener);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_listener);
            holder.albumNameText = (TextView) convertView.findViewById(R.id.ablum_name_listener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlayBundle item = items.get(position);
        if (item != null) {
            // The episode, chapter and recommendation are each read without null checks, so every
            // non-null bundle must carry all three.
            holder.contentText.setText(item.getEpisode().getTitle());
            String epCover = item.getEpisode().getSummary();
            int imageWidth = context.getResources().getDisplayMetrics().widthPixels;
            // A blank summary shows the default track drawable instead of loading an image.
            if (FormatUtils.isBlank(epCover)) {
                holder.albumImage.setImageResource(R.drawable.ic_track_default);
            } else {
                ImageLoader.displayImage(epCover, holder.albumImage, trackImageOptions);
            }

            String userAvatar = item.getChapter().getAvatarUrl();
            if (FormatUtils.isBlank(userAvatar)) {
                // A blank avatar URL shows an empty ColorDrawable, which clears any avatar left
                // from a recycled row.
                holder.avatarImage.setImageDrawable(new ColorDrawable());
            } else {
                if (!FormatUtils.isBlank(userAvatar)) {
                    ImageLoader.displayImage(userAvatar, holder.avatarImage, userImageOptions, roundImageOptions);
                }
            }

            // A new listener is attached on each bind so the click carries this row's avatar URL,
            // even when that URL is blank.
            holder.avatarImage.setOnClickListener(new AvatarClickListener(this, userAvatar));

            holder.usernameText.setText(item.getChapter().getUserName());
            holder.albumNameText.setText(item.getRecommendation().getTitle());
            // CommonUtils renders the recommendation's update value as a relative time.
            holder.timeText.setText(CommonUtils.formatRelativeTime(item.getRecommendation().getUpdated()));
        }
        return convertView;
    }
}
