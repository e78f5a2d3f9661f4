/*
 * Shows categories as selectable tiles and tracks which category ids are selected. The selectedIds
 * list comes from the caller and is changed in place by toggleSelection and selectAll, so the
 * caller's list stays in step. getView reads that list to style each tile as selected or not.
 * getUnselectedIds reports the complement as a comma-separated string, and getSelectedIds returns
 * the same list object.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAdapter extends BaseAdapter {
    private Context context;
    private List<Category> items;
    ImageLoader.ImageDisplayOptions imageOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adWidthMedium);
    /**
     * Screen width in pixels, read once in the constructor.
     */
    private int screenWidth;

    /**
     * Replaced by the caller's list in the constructor; ids are stored boxed and compared by
     * value.
     */
    private List<Integer> selectedIds = new ArrayList<Integer>();

    public SubscribeAdapter(Context context, List<Category> items, List<Integer> selectedIds) {
        this.context = context;
        this.items = items;
        this.selectedIds = selectedIds;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    private Category getItemAt(int i) {
        // Returns null when items is null or i is at or past the end.
        return items != null && i < items.size() ? items.get(i) : null;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int i) {
        Category category = getItemAt(i);
        // 0 stands for a missing category.
        return category == null ? 0 : category.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubscribeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_subcribe_item, null);
            holder = new SubscribeViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.album_image);
            holder.title = (TextView) convertView.findViewById(R.id.album_title);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.subcribe_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (SubscribeViewHolder) convertView.getTag();
        }
        Category items = (Category) getItemAt(position);
        // The image URL is read from the category's title, while the visible text is its name.
        String imageUrl = items.getTitle();
        if (items != null) {
            holder.title.setText(items.getName());
            int w = Float.valueOf(screenWidth / 3).intValue();
            int h = Float.valueOf(screenWidth / 3 * 0).intValue();
            Log.d(SubscribeAdapter.class.getSimpleName(), " imageUrl == " + imageUrl + "   position = " + position);

            ImageLoader.display(imageUrl, holder.image, imageOptions);

            // Selected tiles get a clear checkbox background and a title on action_bar_bg with
            // white text; unselected tiles get transparent_black_5 behind the checkbox and black
            // text on white. Both branches run so that a recycled tile never keeps the other
            // state.
            if(isSelected(position)) {
                holder.checkbox.setBackgroundResource(R.color.transparent);
                holder.title.setBackgroundResource(R.color.action_bar_bg);
                holder.title.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.checkbox.setBackgroundResource(R.color.transparent_black_5);
                holder.title.setBackgroundResource(R.color.white);
                holder.title.setTextColor(context.getResources().getColor(R.color.black));
            }

        }
        return convertView;
    }

    static final class SubscribeViewHolder {
        public ImageView image;
        public TextView title;
        public ImageView checkbox;
    }

    /**
     * A selected item's id is removed, otherwise it is added; the adapter then redraws.
     */
    public final void toggleSelection(int position) {
        if (isSelected(position)) {
            Category item = items.get(position);
            if (item != null) {
                // The boxed Integer picks List.remove(Object), so the id value is removed rather
                // than the element at that index.
                selectedIds.remove(Integer.valueOf(item.getId()));
            }
        } else {
            selectItem(position);
        }
        notifyDataSetChanged();
    }

    public final void selectAll() {
        // Clearing first keeps each id in the list once, since selectItem adds without checking.
        selectedIds.clear();
        for (int i = 0; i < items.size(); i++)
            selectItem(i);
        notifyDataSetChanged();
    }

    private boolean isSelected(int index) {
        Category item = items.get(index);
        // A null entry counts as unselected.
        return item != null ? selectedIds.contains(Integer.valueOf(item.getId())) : false;
    }

    private void selectItem(int index) {
        Category item = items.get(index);
        if (item != null) {
            selectedIds.add(Integer.valueOf(item.getId()));
        }
    }

    /**
     * Example: category ids 3, 5 and 8 with 5 selected give "3,8"; no categories, or all of them
     * selected, give an empty string.
     */
    public final String getUnselectedIds() {
        List<Integer> unselectedIdsList = new ArrayList<Integer>();
        if (items != null && !items.isEmpty()) {
            for (Category item : items) {
                unselectedIdsList.add(Integer.valueOf(item.getId()));
            }
            // removeAll drops every matching id, including repeats.
            unselectedIdsList.removeAll(selectedIds);
        }
        String unselectedIdsString = "";
        if (unselectedIdsList.size() != 0) {
            unselectedIdsString = unselectedIdsList.get(0).toString();
            for (int i = 1; i < unselectedIdsList.size(); i++) {
                unselectedIdsString += "," + unselectedIdsList.get(i).toString();
            }
        }
        return unselectedIdsString;
    }

    public final ArrayList<Integer> getSelectedIds() {
        // Returns the list itself, not a copy; the cast requires the caller to have passed an
        // ArrayList to the constructor.
        return (ArrayList<Integer>) selectedIds;
    }
}
