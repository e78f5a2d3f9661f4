/*
 * Adapter for a drop-down list of strings that highlights one entry in orange on a framed
 * background, while the other entries are black on a transparent background.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;

import java.util.List;

public final class DropMenuAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private int layoutRes;
    private List<String> items;
    /**
     * Starts at 0, so the first entry is highlighted until another position is set.
     */
    private int selectedPosition;

    public DropMenuAdapter(Context context, List<String> items)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = R.layout.action_bar_drop_menu_item;
        this.items = items;
    }

    /**
     * Does not notify observers; call notifyDataSetChanged afterwards for rows already on screen
     * to change.
     */
    public final void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The position doubles as the id, so ids do not stay with an item if the list changes.
        return position;
    }

    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        DropMenuViewHolder holder = null;
        if (convertView == null)
        {
            convertView = inflater.inflate(layoutRes, null);
            
            holder = new DropMenuViewHolder();
            holder.label = (TextView)convertView.findViewById(R.id.action_bar_drop_menu_item_text);
            convertView.setTag(holder);
        }
        else
        {
            holder = (DropMenuViewHolder)convertView.getTag();
        }

        holder.label.setText(items.get(position));
        // Both branches set colour and background, because a recycled row may still carry the
        // highlight from another position.
        if (position == selectedPosition)
        {
            holder.label.setTextColor(context.getResources().getColor(R.color.orange));
            holder.label.setBackgroundResource(R.drawable.bg_frame_actionbar_search);
        }
        else
        {
            holder.label.setTextColor(context.getResources().getColor(R.color.black));
            holder.label.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        
        return convertView;
    }

    static final class DropMenuViewHolder
    {
        public TextView label;
    }

}
