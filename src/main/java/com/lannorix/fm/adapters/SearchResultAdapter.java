/*
 * Shows mixed search results, where each Program2 row is a track or an album with a cover, a title
 * and one or two stats. getView inflates the row once, keeps six views in a SearchResultHolder on
 * the view tag, then picks the image URL and the stat labels by the item's runtime type. Tracks
 * show their duration and a visible play-count block. Albums show a program count and hide the
 * play-count block. One ImageDisplayOptions object, created in the constructor, is shared by every
 * image load.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.ArrayList;

/**
 * 搜索结果适配器
 */
public final class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader.ImageDisplayOptions imageOptions;
    private ArrayList<Program2> items;

    public SearchResultAdapter(Context context, ArrayList<Program2> items) {
        this.context = context;
        this.items = items;
        this.imageOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny);
    }

    @Override
    public final int getCount() {
        // A null list gives 0 rows.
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
        // Ids are positions, not item ids.
        return index;
    }

    @Override
    public final View getView(int index, View itemView, ViewGroup parent) {
        SearchResultHolder holder;

        if (itemView == null) {
            // Inflated without a parent. The views are looked up only here, so every later call on
            // a recycled row relies on the holder in the tag.
            itemView = LayoutInflater.from(context).inflate(R.layout.list_item_search_result, null);

            holder = new SearchResultHolder();
            holder.imageView = (ImageView) itemView.findViewById(R.id.search_result_image);

            holder.sizeView = (TextView) itemView.findViewById(R.id.search_result_size);
            holder.timeView = (TextView) itemView.findViewById(R.id.search_result_time);
            holder.titleView = (TextView) itemView.findViewById(R.id.search_result_title);
            holder.timeLabelView = (TextView) itemView.findViewById(R.id.search_result_time_label);
            holder.sizeLayoutView = itemView.findViewById(R.id.search_result_size_layout);

            itemView.setTag(holder);
        } else {
            holder = (SearchResultHolder) itemView.getTag();
        }

        final Program2 program = itemAt(index);
        if (null != program) {
            //load image
            String imageUrl = program instanceof Track ? ((Track) program).getImageUrl()
                    : program instanceof Album ? ((Album) program).getImageUrl() : program.getSummary();
            if (!FormatUtils.isBlank(imageUrl)) {
              DisplayMetrics metrics = context.getResources().getDisplayMetrics();
              int imageAdSize = metrics.widthPixels;
              ImageLoader.displayImage(imageUrl, holder.imageView, imageOptions);
            }

            holder.titleView.setText(program.getTitle());
            // Track rows set the label, the duration and the formatted play count. They make the
            // size block visible again because an album row recycled into this view would have
            // hidden it.
            if (program instanceof Track){
                Track track = (Track) program;
                holder.timeLabelView.setText("时长");
                // The duration text comes from the track's "duration" field.
                holder.timeView.setText(track.getDurationText());
                holder.sizeView.setText(FormatUtils.formatCount(track.getPlayCount()));
                holder.sizeLayoutView.setVisibility(View.VISIBLE);
            }
            if(program instanceof Album){
                Album album = (Album) program;
                holder.timeLabelView.setText("节目数量");
                // The album's playCount holds content_num, its program count.
                holder.timeView.setText(String.valueOf(album.getPlayCount()));

                // Hiding the size block and clearing its text keeps a track's play count from
                // showing through when a track row is recycled for an album.
                holder.sizeLayoutView.setVisibility(View.GONE);
                holder.sizeView.setText("");
            }
        }

        return itemView;
    }

    final class SearchResultHolder {
        TextView titleView;
        ImageView imageView;
        TextView timeView;
        TextView sizeView;
        TextView timeLabelView;
        View sizeLayoutView;
    }
}
