/*
 * Lists albums related to a search, one row per Program2 with a cover image and a title. getView
 * inflates a row once, keeps its image and title views in a SearchAlbumHolder tag, and rebinds
 * them from the item at that position on every call. A single ImageDisplayOptions object, built in
 * the constructor, is shared by all rows.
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
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.ArrayList;

/**
 * 搜索结果适配器-相关专辑
 */
public final class SearchRelativeAlbumAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader.ImageDisplayOptions imageOptions;
    private ArrayList<Program2> items;

    public SearchRelativeAlbumAdapter(Context context, ArrayList<Program2> items) {
        this.context = context;
        this.items = items;
        // The options pair the default track drawable with AdConfig.adHeightTiny and are reused
        // for every image load.
        this.imageOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny);
    }

    @Override
    public final int getCount() {
        // A null list gives no rows.
        return items == null ? 0 : items.size();
    }

    private Program2 itemAt(int index) {
        return items == null ? null : items.get(index);
    }

    @Override
    public final Object getItem(int index) {
        return itemAt(index);
    }

    @Override
    public final long getItemId(int index) {
        // Ids are plain positions, so an item's id changes when the order of the list changes.
        return index;
    }

    @Override
    public final View getView(int index, View itemView, ViewGroup parent) {
        SearchAlbumHolder holder;

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.list_item_search_relative_album, null);

            holder = new SearchAlbumHolder();
            holder.imageView = (ImageView) itemView.findViewById(R.id.search_result_image);

            holder.titleView = (TextView) itemView.findViewById(R.id.search_result_title);
            itemView.setTag(holder);
        } else {
            holder = (SearchAlbumHolder) itemView.getTag();
        }

        final Program2 program = itemAt(index);
        if (null != program) {
            //load image
            String imageUrl = program.getSummary();

            if (!FormatUtils.isBlank(imageUrl)) {
                ImageLoader.displayImage(imageUrl, holder.imageView, imageOptions);
            }

            holder.titleView.setText(program.getTitle());
        }

        return itemView;
    }

    final class SearchAlbumHolder {
        TextView titleView;
        ImageView imageView;
    }
}
