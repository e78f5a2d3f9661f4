/*
 * Shows tags as grid cells and highlights the one whose id equals the selected id. getView rebinds
 * a cached TextView through a ViewHolder in the view's tag and picks the selected or unselected
 * background per tag. setSelectedId only changes the stored id, so the grid shows the change once
 * its views are rebound.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Tag;

import java.util.ArrayList;

public final class TagAdapter extends BaseAdapter {

    private Context   context;
    private ArrayList<Tag> tags;
    /**
     * Compared against each tag's id. A value that no tag has leaves every cell unselected.
     */
    private int selectedId;
    final class ViewHolder {
        public TextView tagText;
    }

    public TagAdapter(Context context, ArrayList<Tag> tags, int selectedId) {
        this.context = context;
        this.tags = tags;
        this.selectedId = selectedId;
    }

    @Override
    public final int getCount() {
        return (tags != null ? tags.size() : 0);
    }

    @Override
    public final Object getItem(int position) {
        return getTagAt(position);
    }

    public final Tag getTagAt(int position) {
        // Returns null only for a null list; an out-of-range position throws.
        return (tags != null ? tags.get(position) : null);
    }

    @Override
    public final long getItemId(int position) {
        long id = 0;
        if (tags != null) {
            Tag tag = tags.get(position);
            // A null element yields id 0.
            id = (tag != null ? tag.getId() : 0);
        }
        return id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_tag, null);
            holder.tagText = (TextView) convertView.findViewById(R.id.podcast_item_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Tag tag = getTagAt(position);
        if (tag != null) {
            holder.tagText.setText(tag.getName());
            // Both branches set the background so a recycled cell loses an earlier selection look.
            if (tag.getId() == selectedId) {
                convertView.setBackgroundResource(R.drawable.bg_podcast_tag_selected);
            } else {
                convertView.setBackgroundResource(R.drawable.bg_podcast_tag_unselected);
            }
        }
        return convertView;
    }

    /**
     * Nothing here refreshes the grid. Visible cells keep their old backgrounds until they are
     * rebound, for example after notifyDataSetChanged.
     */
    public final void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

}
