/*
 * Binds reply messages into list rows. Each message is a Detail holding the replying user, the
 * reply head, and the album and track it refers to. Pages are added through addMessages. Each bind
 * reads the row's Detail and wires two click listeners: ReplyContentClickListener plays the track,
 * and AvatarUrlClickListener shows the avatar URL in ImageShowerActivity. Both reach the app
 * through this adapter's package-visible context field.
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
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.lib.api2.model.Thumbnail;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.util.CommonUtils;

import java.util.ArrayList;

/**
 * Same row layout as CommentReplyAdapter. An empty avatar URL falls back to the default drawable,
 * the comment colour shows the head's isRead() state, and messages are appended without trimming.
 */
public final class ReplyMessageAdapter extends BaseAdapter {

    private ImageLoader.ImageDisplayOptions avatarOptions = new ImageLoader.ImageDisplayOptions(
            R.drawable.ic_default_avatar_round, AdConfig.adHeightMini);
    private ArrayList<Detail> items = new ArrayList<Detail>();
    private ImageLoader.ImageLoadConfig displayOptions = new ImageLoader.ImageLoadConfig(
            true);
    /**
     * Package-visible so the click listeners built in getView can start activities and playback
     * with it.
     */
    Context context;

    public ReplyMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final Detail getMessage(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The item id is the head's getId() value.
        return items.get(i).getHead().getId();
    }

    @Override
    public final Object getItem(int i) {
        return getMessage(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        ReplyMessageViewHolder holder;
        if (view == null) {
            holder = new ReplyMessageViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_item_message_reply, null);
            holder.avatar = (ImageView) view.findViewById(R.id.user_avatar);
            holder.userName = (TextView) view.findViewById(R.id.user_name);
            holder.commentTime = (TextView) view.findViewById(R.id.comment_time);
            holder.comment = (TextView) view.findViewById(R.id.user_comment);
            holder.trackInfo = (TextView) view.findViewById(R.id.track_info);
            holder.trackContent = view.findViewById(R.id.track_content);
            view.setTag(holder);
        } else {
            holder = (ReplyMessageViewHolder) view.getTag();
        }

        Detail message = getMessage(i);
        if (message != null) {
            ProgramInfo user = message.getAlbumInfo();
            // The URL is read once and reused by the avatar click listener, so the image shown and
            // the image opened come from the same value.
            String url = user.getWebsite();
            if(TextUtils.isEmpty(url)) {
                // The default drawable is set directly, without ImageLoader, replacing any avatar
                // left on a recycled row.
                holder.avatar.setImageResource(R.drawable.ic_default_avatar_round);
            } else {
                ImageLoader.display(url, holder.avatar, avatarOptions,
                        displayOptions);
            }
            holder.userName.setText(user.getNickname());
            // Both branches set the compound drawables so a recycled row drops a badge left from a
            // verified user.
            if (user.isVerified()) {
                holder.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_vip_view, 0);
                holder.userName.setCompoundDrawablePadding(CommonUtils
                        .dpToPx(6.0F));
            } else {
                holder.userName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        0, 0);
            }

            Thumbnail head = message.getHead();
            // The head's getTime() is passed to toRelativeTime as the timestamp.
            holder.commentTime.setText(FormatUtils.toRelativeTime(head
                    .getTime()));

            // isRead() selects light gray, otherwise light black. Both branches set a colour
            // because views are recycled.
            if(head.isRead()) {
                holder.comment.setTextColor(context.getResources().getColor(R.color.light_gray));
            } else {
                holder.comment.setTextColor(context.getResources().getColor(R.color.light_black));
            }

            // The reply text is wrapped by the message_reply_content format string rather than
            // shown raw.
            holder.comment.setText(String.format(
                    context.getString(R.string.message_reply_content),
                    head.getText()));

            Album album = message.getAlbum();
            Track track = message.getTrack();
            // The album title and then the track title are passed as the format arguments of
            // message_track_info.
            holder.trackInfo.setText(String.format(
                    context.getString(R.string.message_track_info),
                    album.getTitle(), track.getTitle()));

            // The constructor takes album before track, unlike ReplyTrackClickListener. A new
            // listener per bind keeps clicks tied to the current row.
            holder.trackContent.setOnClickListener(new ReplyContentClickListener(this, album, track));
            holder.avatar.setOnClickListener(new AvatarUrlClickListener(this, url));
        }

        return view;
    }

    /**
     * A null list is ignored. Entries are appended as given, so a page passed twice shows twice.
     */
    public final void addMessages(ArrayList<Detail> messages) {
        if (messages != null) {
            items.addAll(messages);
            notifyDataSetChanged();
        }
    }

    /**
     * Child views are looked up once at inflation and kept as the row's tag.
     */
    final class ReplyMessageViewHolder {
        public ImageView avatar;
        public TextView userName;
        public TextView commentTime;
        public TextView comment;
        public TextView trackInfo;
        public View trackContent;
    }
}
