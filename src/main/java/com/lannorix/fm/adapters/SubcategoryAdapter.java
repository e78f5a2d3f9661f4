/*
 * Shows subcategory names as a text list and marks one position as selected with a different
 * background. selectedPosition starts at 0, so the first entry is highlighted until
 * setSelectedPosition changes it.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.IdName;

import java.util.List;

/**
 * 子分类列表Adapter
 * 
 */
public final class SubcategoryAdapter extends BaseAdapter {

    private Context context;
    private List<IdName> subcategories;
    /**
     * Index of the highlighted row, 0 by default.
     */
    private int selectedPosition = 0;

    public SubcategoryAdapter(Context context, List<IdName> subcategories) {
        this.context = context;
        this.subcategories = subcategories;
    }

    @Override
    public int getCount() {
        return subcategories != null ? subcategories.size() : 0;
    }

    public IdName getSubcategory(int position) {
        // Returns null for a null list or a position at or past the end, so getItem returns null
        // and getItemId returns 0 there instead of throwing.
        return subcategories != null && position < subcategories.size() ? subcategories.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getSubcategory(position);
    }

    @Override
    public long getItemId(int position) {
        IdName c = getSubcategory(position);
        if (c == null) {
            return 0;
        } else {
            return c.getId();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classfy_subcategory_text, parent, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.subcategory_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        IdName subcategory = getSubcategory(position);
        if (subcategory != null) {
            viewHolder.name.setText(subcategory.getName());

            // Both branches set a background, so a recycled row never keeps the selected look of
            // another position.
            if (this.selectedPosition == position) {
                convertView.setBackgroundResource(R.drawable.ic_classify_subcategory_cell_selected);
            } else {
                convertView.setBackgroundResource(R.drawable.ic_classify_subcategory_cell_normal);
            }
        }

        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        // There is no notifyDataSetChanged here; the caller must trigger a rebind for rows on
        // screen to show the new selection.
        this.selectedPosition = selectedPosition;
    }

    final class ViewHolder {

        TextView name;

    }
}
