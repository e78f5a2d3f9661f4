/*
 * Fills a grid of category cells, each with a name and an optional image, from a list of Category
 * objects. The class of the hosting Context changes how cells are drawn: inside AddChannelActivity
 * no remote image is loaded and every cell gets the add-cell background. The last cell always
 * shows the add icon in place of its category image. hideImages switches the image views off for
 * every cell bound after it is called.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.fm.activity.AddChannelActivity;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.ArrayList;

/**
 * 分类列表Adapter
 * 
 */
public final class ChannelAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Category> channels;

    /**
     * One options object is shared by all cells; getView sets its placeholder drawables through
     * getBuilder before each load.
     */
    private ImageLoader.ImageDisplayOptions imageConfig = new ImageLoader.ImageDisplayOptions(R.color.gray, AdConfig.adHeightMini);
    /**
     * Read on every bind; hideImages sets it and nothing here clears it.
     */
    private boolean imagesHidden;

    public ChannelAdapter(Context context, ArrayList<Category> channels) {
        this.context = context;
        this.channels = channels;
    }

    /**
     * 隐藏分类图片
     */
    public void hideImages() {
        // There is no notifyDataSetChanged here, so cells already on screen keep their images
        // until they are bound again.
        imagesHidden = true;
    }

    public int getCount() {
        return channels != null ? channels.size() : 0;
    }

    public Category getChannel(int position) {
        // Unlike getCount, this has no bounds check; the position must be valid for a non-null
        // list.
        return channels != null ? channels.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    public long getItemId(int position) {
        Category c = getChannel(position);
        return c == null ? 0 : c.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_channel, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.channel_image);
            viewHolder.itemLayout = convertView.findViewById(R.id.channel_item_layout);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 如果设定隐藏Banner图，则不显示Banner
        if (imagesHidden) {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.image.setVisibility(View.GONE);
        } else {
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.image.setVisibility(View.VISIBLE);
        }

        // 分类item标题
        Category c = getChannel(position);
        if (c != null) {
            viewHolder.title.setText(c.getName());

            // 分类item图片
            if (!FormatUtils.isBlank(c.getTitle()) && !context.getClass().equals(AddChannelActivity.class)) {
                imageConfig.getBuilder().a(R.drawable.ic_channel_default).b(R.drawable.ic_channel_default);
                ImageLoader.displayImage(c.getTitle(), viewHolder.image, imageConfig);
            } else {
                d_2.a().a(viewHolder.image);
                viewHolder.image.setImageResource(R.drawable.ic_channel_default);
            }
        }

        // 最后一项显示添加图标
        if (position == getCount() - 1) {
            d_2.a().a(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.ic_channel_add);
        }

        // 在AddChannelActivity中使用添加样式的背景
        if (context.getClass().equals(AddChannelActivity.class)) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.ic_channel_add_cell);
        }
        return convertView;
    }

    final static class ViewHolder {
        public TextView title;
        public ImageView image;
        public View itemLayout;

    }

}
