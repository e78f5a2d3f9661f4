/*
 * Shows system notifications, each a ContentBundle. Its Image supplies the avatar source and
 * sender text, and its Banner link supplies the time, info text, an enabled flag and a type.
 * Notifications are appended through addNotifications and bound row by row in getView. Every bound
 * view state is set on both branches, so recycled rows carry nothing over.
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
import com.lannorix.lib.api2.model.Banner;
import com.lannorix.lib.api2.model.ContentBundle;
import com.lannorix.lib.api2.model.Image;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.ArrayList;

public final class SystemMessageAdapter extends BaseAdapter {

    /**
     * Grows only through addNotifications; nothing here removes entries.
     */
    private ArrayList<ContentBundle> items = new ArrayList<ContentBundle>();
    private ImageLoader.ImageDisplayOptions avatarOptions = new ImageLoader.ImageDisplayOptions(
            R.drawable.ic_default_avatar_round, AdConfig.adHeightMini);
    private ImageLoader.ImageLoadConfig displayOptions = new ImageLoader.ImageLoadConfig(true);
    /**
     * Used here only to inflate rows.
     */
    private Context context;

    public SystemMessageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    public final ContentBundle getNotification(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids come from the Banner link, not the position.
        return items.get(i).getLink().getId();
    }

    @Override
    public final Object getItem(int i) {
        return getNotification(i);
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup viewgroup) {
        SystemMessageViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new SystemMessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_system, null);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
            viewHolder.info = (TextView) convertView.findViewById(R.id.system_infor);
            viewHolder.content = convertView.findViewById(R.id.system_content);
            viewHolder.moreAction = convertView.findViewById(R.id.more_action);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SystemMessageViewHolder) convertView.getTag();
        }

        ContentBundle notification = getNotification(i);
        if(notification != null) {
            Image image = notification.getImage();
            // getLarge() is the avatar image source, and getSmall() is shown as the user name
            // text.
            ImageLoader.display(image.getLarge(),  viewHolder.avatar, avatarOptions, displayOptions);
            viewHolder.userName.setText(image.getSmall());
            Banner link = notification.getLink();
            // getTargetUrl() is what toRelativeTime turns into the publish time text.
            viewHolder.publishTime.setText(FormatUtils.toRelativeTime(link.getTargetUrl()));
            viewHolder.info.setText(link.getSubtitle());

            // isEnabled() picks the read background; otherwise the unread one is used.
            if(link.isEnabled()) {
                viewHolder.content.setBackgroundResource(R.drawable.shp_bg_message_readed);
            } else {
                viewHolder.content.setBackgroundResource(R.drawable.shp_bg_message_unread);
            }

            // Type 1 hides the more-action view; any other type shows it.
            if(notification.getLink().getType() == 1) {
                viewHolder.moreAction.setVisibility(View.GONE);
            } else {
                viewHolder.moreAction.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * A null list is ignored. New notifications are appended after existing ones with no trimming
     * or duplicate check.
     */
    public final void addNotifications(ArrayList<ContentBundle> messages) {
        if(messages != null) {
            items.addAll(messages);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the row's child views, found once at inflation and kept as the view's tag.
     */
    final class SystemMessageViewHolder {
        public ImageView avatar;
        public TextView userName;
        public TextView publishTime;
        public TextView info;
        public View content;
        public View moreAction;
    }
}
