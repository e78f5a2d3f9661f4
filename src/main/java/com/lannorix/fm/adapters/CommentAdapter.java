/*
 * Binds a list of Detail comments to rows showing the author, a relative time, the text and, when
 * present, the comment being answered. Each Detail supplies a head with the id, time and text, a
 * tail with the replied-to text, and two ProgramInfo entries for the author and the replied-to
 * user. Avatar clicks go to CommentAvatarClickListener or CommentUnknownUserClickListener. Both
 * read the package-visible context field to start ImageShowerActivity.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Detail;
import com.lannorix.lib.api2.model.ProgramInfo;
import com.lannorix.lib.api2.model.Thumbnail;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.List;

public final class CommentAdapter extends BaseAdapter {

    /**
     * Package-private so the avatar click listeners can start activities from it.
     */
    Context context;
    private LayoutInflater inflater;
    private List<Detail> comments;
    private int itemLayout;

    private ImageLoader.ImageDisplayOptions avatarImageConfig = new ImageLoader.ImageDisplayOptions(R.drawable.ic_user_image_default, AdConfig.adHeightMini);
    /**
     * Built once, shared by all rows and passed with the avatar options on each avatar load.
     */
    private ImageLoader.ImageLoadConfig avatarTransform = new ImageLoader.ImageLoadConfig(true);

    public CommentAdapter(Context context, List<Detail> comments) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.itemLayout = R.layout.list_item_track_comment;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();

    }

    private Detail getComment(int position) {
        return comments == null ? null : comments.get(position);

    }

    @Override
    public Object getItem(int position) {
        return getComment(position);

    }

    @Override
    public long getItemId(int position) {
        Detail c = getComment(position);
        // The row id is the id of the comment's head, so getHead must not return null for a
        // non-null comment.
        return c == null ? 0 : c.getHead().getId();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, null);

            viewHolder = new ViewHolder();
            viewHolder.userName = (TextView) convertView.findViewById(R.id.comment_user_name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.comment_content);
            viewHolder.contentFrom = (TextView) convertView.findViewById(R.id.comment_content_from);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.comment_user_avatar);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this reads the list directly, so it relies on a non-null list whenever
        // getCount reports rows.
        Detail comment = comments.get(position);

        if (comment != null) {
            // 发评论用户显示
            ProgramInfo userInfo = comment.getAlbumInfo();
            if (userInfo != null) {
                viewHolder.userName.setText(userInfo.getNickname());

                // 设定用户头像
                if (!FormatUtils.isBlank(userInfo.getWebsite())) {
                    ImageLoader.displayImage(userInfo.getWebsite(), viewHolder.avatar, avatarImageConfig, avatarTransform);
                } else {
                    viewHolder.avatar.setImageResource(R.drawable.ic_user_image_default);
                }

                // 指定头像显示方法
                viewHolder.avatar.setOnClickListener(new CommentAvatarClickListener(this, userInfo));
            } else {
                viewHolder.userName.setText(R.string.track_comment_unknown_user);
                viewHolder.avatar.setImageResource(R.drawable.ic_user_image_default);

                // 未知用户头像显示方法
                viewHolder.avatar.setOnClickListener(new CommentUnknownUserClickListener(this));
            }

            // 发完评论时间显示
            viewHolder.time.setText(FormatUtils.toRelativeTime(comment.getHead().getTime()));

            // 发评论用户自定义显示内容
            SpannableStringBuilder builder = new SpannableStringBuilder(comment.getHead().getText());
            viewHolder.content.setText(builder);

            // 被评论内容及被评论用户显示
            Thumbnail t = comment.getTail();
            ProgramInfo replyUser = comment.getPlayerInfo();
            // The reply line shows only when the tail has a non-zero id and non-blank text.
            // Otherwise it is hidden, so a recycled row does not keep an earlier reply.
            if (t.getId() != 0 && !FormatUtils.isBlank(t.getText())) {
                viewHolder.contentFrom.setVisibility(View.VISIBLE);
                // Builds "@name: " in an orange font colour, followed by the tail text, and parses
                // the whole as HTML; with no replied-to user, the unknown-user string takes the
                // place of the name.
                Spanned content = Html.fromHtml("<font color=#ff6600>@" + (replyUser == null ? context.getString(R.string.track_comment_unknown_user) : replyUser.getNickname()) + ": </font>" + t.getText());
                viewHolder.contentFrom.setText(content);
            } else {
                viewHolder.contentFrom.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    final static class ViewHolder {
        public TextView userName;
        public TextView time;
        public TextView content;
        public TextView contentFrom;
        public ImageView avatar;
    }

}
