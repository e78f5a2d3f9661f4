/*
 * Binds a list of Program2 entries to rows, using either a list layout with title, banner text and
 * cover or a grid layout with title and cover, chosen once by viewType. getView reuses row views
 * through an AlbumViewHolder stored as the view tag. Cover images load through ImageLoader with
 * one shared placeholder option. setItems swaps the backing list but does not notify, so callers
 * must refresh the adapter themselves.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.task.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public final class AlbumListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared by every row, built from the item default drawable and AdConfig.adHeightTiny.
     */
    private ImageLoader.ImageDisplayOptions imageOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_home_item_default, AdConfig.adHeightTiny);

    private ArrayList<Program2> items;
    /**
     * 1 selects the list row layout with a description line; 2 selects the grid layout, whose
     * holder leaves description null.
     */
    private int viewType;

    public AlbumListAdapter(Context context, ArrayList<Program2> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;

    }

    public void setItems(ArrayList<Program2> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the program's own id rather than the position; an index outside the list gives -1.
        return i >= 0 && i < items.size() && items != null ? items.get(i).getId() : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        if (convertView == null) {
            holder = new AlbumViewHolder();
            if (viewType == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_index, null);
                holder.image = (RoundedImageView) convertView.findViewById(R.id.album_image);
                holder.title = (TextView) convertView.findViewById(R.id.album_title);
                holder.description = (TextView) convertView.findViewById(R.id.album_description);
            } else if (viewType == 2) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_index, null);
                holder.image = (RoundedImageView) convertView.findViewById(R.id.album_image);
                holder.title = (TextView) convertView.findViewById(R.id.album_title);
            }
            // The holder rides on the view tag so a recycled view skips the findViewById lookups
            // above.
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        ProgramInfo2 items = (ProgramInfo2) getItem(position);
        if (items != null) {
            holder.title.setText(items.getTitle());
            // Only the list layout has a description view; in grid mode holder.description is
            // null, so this guard is required.
            if (viewType == 1)
                holder.description.setText(items.getBanner());
            // No image load is started for an empty URL.
            if (!TextUtils.isEmpty(items.getImageUrl())) {
                ImageLoader.display(items.getImageUrl(), holder.image, imageOptions);
            }
        }
        return convertView;
    }

    static final class AlbumViewHolder {
        RoundedImageView image;
        TextView title;
        TextView description;
    }
}
