/*
 * Binds topic Program objects to banner rows whose image spans the screen width at a 600:260
 * aspect ratio. The size is computed once in the constructor from the display metrics and applied
 * to each row's ImageView when the row is inflated, so recycled rows keep it. Each bind fills the
 * title, the description, the banner image and two formatted counters.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.ArrayList;

/**
 * 内容类别item对应的Adapter
 * 
 */
public final class TopicAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Program> topics;

    private int screenWidth;
    private int screenHeight;

    private int itemWidth;
    private int itemHeight;


    /**
     * Shared by all rows, with the default topic background as the placeholder.
     */
    private ImageLoader.ImageDisplayOptions imageConfig = new ImageLoader.ImageDisplayOptions(R.drawable.bg_topic_default_item, AdConfig.adWidthLarge);

    public TopicAdapter(Context context, ArrayList<Program> topics) {
        this.context = context;
        this.topics = topics;

        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        this.itemWidth = screenWidth;
        // 按照图片宽高比（600 : 260）来设定图片item的高度
        this.itemHeight = itemWidth * 260 / 600;

    }

    @Override
    public int getCount() {
        return topics != null ? topics.size() : 0;
    }

    private Program getTopic(int position) {
        return topics != null ? topics.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getTopic(position);
    }

    @Override
    public long getItemId(int position) {
        Program c = getTopic(position);
        return c == null ? 0 : c.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_topic, null);
            // Set once at inflate, since recycled rows already have it.
            convertView.setBackgroundResource(R.drawable.bg_topic_item);
            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) convertView.findViewById(R.id.topic_title);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.topic_image);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.topic_desc);
            viewHolder.commentCount = (TextView) convertView.findViewById(R.id.comment);
            viewHolder.hotCount = (TextView) convertView.findViewById(R.id.hot);

            // 调整ImageView适配布局
            viewHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Program c = getTopic(position);
        if (c != null) {
            viewHolder.title.setText(c.getTitle());
            // getSummary2 fills the description, and getSummary is used as the banner image URL.
            viewHolder.desc.setText(c.getSummary2());
            // 设定顶部Banner图像
            ImageLoader.displayImage(c.getSummary(), viewHolder.image, imageConfig);
            // The comment view shows getLikes and the hot view shows getRating, each passed
            // through FormatUtils.formatCount.
            viewHolder.commentCount.setText(FormatUtils.formatCount(c.getLikes()));
            viewHolder.hotCount.setText(FormatUtils.formatCount(c.getRating()));
        }

        return convertView;
    }

    final static class ViewHolder {
        public TextView title;
        public ImageView image;
        public TextView desc;
        public TextView commentCount;
        public TextView hotCount;

    }

}
