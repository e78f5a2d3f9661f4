/*
 * List adapter for reply messages. Each message is a Detail that bundles the replying user
 * (getAlbumInfo), the comment head, and the album and track it refers to. Pages of Detail arrive
 * through appendPage, which first trims any partial trailing page before appending. clear and
 * removeItem edit the same list. Each bind attaches fresh click listeners that play the track or
 * open the user's avatar.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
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

public final class CommentReplyAdapter extends BaseAdapter {

    private ImageLoader.ImageDisplayOptions avatarOptions = new ImageLoader.ImageDisplayOptions(
            R.drawable.ic_default_avatar_round, AdConfig.adHeightMini);
    private ArrayList<Detail> items = new ArrayList<Detail>();
    private ImageLoader.ImageLoadConfig avatarDisplayOptions = new ImageLoader.ImageLoadConfig(
            true);
    Context context;

    public CommentReplyAdapter(Context context) {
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
        CommentReplyViewHolder holder;
        if (view == null) {
            holder = new CommentReplyViewHolder();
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
            holder = (CommentReplyViewHolder) view.getTag();
        }

        Detail message = getMessage(i);
        if (message != null) {
            ProgramInfo user = message.getAlbumInfo();
            ImageLoader.display(user.getWebsite(), holder.avatar, avatarOptions,
                    avatarDisplayOptions);
            holder.userName.setText(user.getNickname());
            // Both branches set the compound drawables because a recycled row may still carry the
            // verified badge from an earlier user.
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
            // The head's getTime() is the timestamp and getText() is the comment text.
            holder.commentTime.setText(FormatUtils.toRelativeTime(head
                    .getTime()));
            holder.comment.setText(head.getText());

            Album album = message.getAlbum();
            Track track = message.getTrack();
            // The album title and then the track title are passed as the format arguments of
            // message_track_info.
            holder.trackInfo.setText(String.format(
                    context.getString(R.string.message_track_info),
                    album.getTitle(), track.getTitle()));

            // Listeners are rebuilt on every bind, so a recycled row plays and opens the data of
            // its current position rather than the one it was first created for.
            holder.trackContent.setOnClickListener(new ReplyTrackClickListener(
                    this, track, album));
            holder.avatar.setOnClickListener(new ReplyAvatarClickListener(this,
                    user));
        }

        return view;
    }

    /**
     * Empties the list and notifies observers so the list view redraws with no rows.
     */
    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public final void appendPage(ArrayList<Detail> moreMsg) {
        // A null page is ignored and triggers no redraw.
        if (moreMsg != null) {
            // drop the trailing partial page of 20 before appending
            int remainder = items.size() % 20;
            // Example: 45 items give remainder 5 and startPoint 40, so indices 44 down to 40 are
            // removed, leaving 40 before moreMsg is added. 40 items give remainder 0, so nothing
            // is removed. Removing from the end keeps each index valid.
            int startPoint = items.size() - remainder;
            for (int i = items.size() - 1; i >= startPoint; i--) {
                items.remove(i);
            }

            items.addAll(moreMsg);
            notifyDataSetChanged();
        }
    }

    /**
     * Later items shift down one place. A position outside the list makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public final void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, found once at inflation and stored as the view's tag for reuse.
     */
    final class CommentReplyViewHolder {
        public ImageView avatar;
        public TextView userName;
        public TextView commentTime;
        public TextView comment;
        public TextView trackInfo;
        public View trackContent;
    }
}
