/*
 * Binds a collection's programs to vertical rows showing a cover, a title and a second line fed
 * from the program's subtitle. Each getView reuses a ListViewHolder kept in the view tag and hides
 * the divider and spacer on the last row only. It then fills the row from the ProgramInfo2 at that
 * position.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.api2.task.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public final class HomePageListAdapter extends BaseAdapter {

    Context context;
    List<ProgramInfo2> items;
    /**
     * Placeholder options shared by all rows, using the banner default drawable.
     */
    private ImageLoader.ImageDisplayOptions placeholderOptions = new ImageLoader.ImageDisplayOptions(R.drawable.bg_home_banner_default, AdConfig.adHeightMini);

    public HomePageListAdapter(Context context, List<ProgramInfo2> items) {
        this.context = context;
        this.items = items;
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
        ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_home_page_list, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.home_page_list_image_view);
            holder.title = (TextView) convertView.findViewById(R.id.home_page_list_recommend_title);
            holder.originalTitle = (TextView) convertView.findViewById(R.id.home_page_list_original_title);
            holder.divider = convertView.findViewById(R.id.home_page_list_line);
            holder.emptyView = convertView.findViewById(R.id.home_page_list_empty);

            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }

        // Only the final row drops its divider and spacer: with 4 items, position 3 hides them and
        // positions 0 to 2 show them. Both branches set visibility because a recycled last row may
        // later show a middle position.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.VISIBLE);
        }

        ProgramInfo2 programInfo = (ProgramInfo2) getItem(position);
        if (programInfo != null) {
            String imgUrl = programInfo.getImageUrl();
            String title = programInfo.getTitle();
            String subTitle = programInfo.getSubtitle();

            ImageLoader.display(imgUrl, holder.image, placeholderOptions);
            holder.title.setText(title);
            // The originalTitle view shows the subtitle.
            holder.originalTitle.setText(subTitle);
        }

        return convertView;
    }

    static final class ListViewHolder {
        RoundedImageView image;
        TextView title;
        TextView originalTitle;
        View divider;
        View emptyView;
    }
}
