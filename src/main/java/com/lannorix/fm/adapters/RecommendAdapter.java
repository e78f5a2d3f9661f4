/*
 * Binds recommended programs to grid cells, each showing a title over an image. Cells are reused
 * through a ViewHolder in the view's tag. The image loads from the item's summary string, the
 * background drawable depends on whether the item is an Album, and a TitleAlignRunnable posted to
 * the title view aligns the text after layout.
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
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;

import java.util.List;

public final class RecommendAdapter extends BaseAdapter {
    private Context context;
    private List<Program2> items;
    private boolean ready = false;
    /**
     * Shared by every image load in getView.
     */
    private ImageDisplayOptions imageOptions = new ImageDisplayOptions(R.drawable.ic_default_loading, AdConfig.adWidthMedium);

    static final class ViewHolder {
        public TextView  title;
        public ImageView image;
    }

    public RecommendAdapter(Context context, List<Program2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return (items != null ? items.size() : 0);
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    public final Program2 getItemAt(int position) {
        return (items != null ? items.get(position) : null);
    }

    @Override
    public final long getItemId(int position) {
        Program2 item = getItemAt(position);
        return (item == null ? 0 : item.getId());
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.more_recommend_gridview, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Program2 item = getItemAt(position);
        if (item != null) {
            holder.title.setText(item.getTitle());
            // A blank summary skips the load and leaves the image view as it was.
            if (!FormatUtils.isBlank(item.getSummary())) {
                ImageLoader.displayImage(item.getSummary(), holder.image, imageOptions);
            }

            // Album items get the 1:1 album background and other programs the loading drawable.
            // This is set on every bind so recycled cells switch correctly.
            if ((item instanceof Album)) {
                holder.image.setBackgroundResource(R.drawable.bg_default_album_1_1);
            } else {
                holder.image.setBackgroundResource(R.drawable.ic_default_loading);
            }

            TextView titleView = holder.title;
            // Posting defers alignment until after layout, when getLineCount reflects the real
            // wrapping; before layout a TextView reports 0 lines.
            holder.title.post(new TitleAlignRunnable(this, titleView));
        }
        return convertView;
    }

}
