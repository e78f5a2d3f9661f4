/*
 * Binds a collection's programs to grid cells showing a cover, a title and an optional subtitle.
 * The cell shape is chosen by a ratio string given at construction. Each getView takes its
 * GridViewHolder from the view tag and applies the ratio to the ResizeLayout and to the title's
 * line limit. It then fills the cell from the ProgramInfo2 at that position.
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
import com.lannorix.fm.widget.ResizeLayout;
import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.api2.task.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public final class HomePageGridAdapter extends BaseAdapter {

    private Context context;
    private List<ProgramInfo2> items;
    /**
     * Placeholder options shared by every cover load.
     */
    private ImageLoader.ImageDisplayOptions placeholderOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_home_default, AdConfig.adHeightMini);
    /**
     * Expected as "1:1", "4:3" or "3:1"; any other value skips the ratio and line-limit step.
     */
    private String ratio;

    public HomePageGridAdapter(Context context, List<ProgramInfo2> items, String ratio) {
        this.context = context;
        this.items = items;
        this.ratio = ratio;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items != null && i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position.
        return i >= 0 && i < items.size() ? i : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_home_page_column, null);
            holder.layout = (ResizeLayout) convertView.findViewById(R.id.home_page_grid_resize_layout);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.home_page_grid_image_view);
            holder.subTitle = (TextView) convertView.findViewById(R.id.home_page_grid_sub_title);
            holder.title = (TextView) convertView.findViewById(R.id.home_page_grid_title);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        ProgramInfo2 programInfo = (ProgramInfo2) getItem(position);

        // Square and 4:3 cells allow two title lines.
        if ("1:1".equals(ratio)) {
            holder.layout.setRatio(1, 1);
            holder.title.setMaxLines(2);
        } else if ("4:3".equals(ratio)) {
            holder.layout.setRatio(4, 3);
            holder.title.setMaxLines(2);
        } else if ("3:1".equals(ratio)) {
            // The 3:1 case passes 330 by 148 to setRatio and allows three title lines.
            holder.layout.setRatio(330, 148);
            holder.title.setMaxLines(3);
        }

        if (programInfo != null) {
            String imgUrl = programInfo.getImageUrl();
            String title = programInfo.getTitle();
            String subTitle = programInfo.getSubtitle();

            ImageLoader.display(imgUrl, holder.image, placeholderOptions);
            holder.title.setText(title);
            holder.subTitle.setText(subTitle);

            // INVISIBLE rather than GONE keeps the subtitle's space in the layout when it has no
            // text.
            if (TextUtils.isEmpty(subTitle)) {
                holder.subTitle.setVisibility(View.INVISIBLE);
            } else {
                holder.subTitle.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    static final class GridViewHolder {
        ResizeLayout layout;
        RoundedImageView image;
        TextView title;
        TextView subTitle;
    }
}
