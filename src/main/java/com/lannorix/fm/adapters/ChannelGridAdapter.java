/*
 * Adapter over a list of Category items for a grid from the dynamicgrid library, extending its a_2
 * class. Each cell shows a category's name over a fixed cell background. The overridden a(int,int)
 * moves an entry within the same list the constructor received, so the caller's list is reordered
 * in place and the grid is then redrawn.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Category;

import org.askerov.dynamicgrid.a_2;

import java.util.List;

public final class ChannelGridAdapter extends a_2 {

    private Context context;
    private List<Category> channels;
    private int columnCount;

    public ChannelGridAdapter(Context context, List<Category> channels) {
        super();
        this.context = context;
        this.channels = channels;
        columnCount = 4;
    }

    /**
     * Calls the inherited c() and then a(channels), handing the base class the same list instance
     * that this adapter reorders.
     */
    public final void reload() {
        c();
        a(channels);
    }

    @Override
    public final int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public final Object getItem(int position) {
        return getChannel(position);
    }

    private Category getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.grid_item_channel, parent, false);
            viewHolder = new ChannelViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.channel_image);
            viewHolder.layout = convertView.findViewById(R.id.channel_item_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChannelViewHolder) convertView.getTag();
        }

        // Each bind sets the title from getName() and resets the cell background, so a recycled
        // cell shows only this position's category.
        Object object = getChannel(position);
        if(object instanceof Category) {
            Category channel = (Category) object;
            if(channel != null) {
                viewHolder.title.setText(channel.getName());
                viewHolder.layout.setBackgroundResource(R.drawable.ic_channel_add_cell);
            }
        }
        return convertView;
    }

    /**
     * Moves one entry and shifts the ones between. Example: [A,B,C,D] with a(0,2) removes A,
     * giving [B,C,D], then inserts it at 2, giving [B,C,A,D]. A newPosition equal to or above
     * getCount() is ignored.
     */
    @Override
    public final void a(int originalPosition, int newPosition) {
        if (newPosition < getCount()) {
            channels.add(newPosition, channels.remove(originalPosition));
            notifyDataSetChanged();
        }
    }

    /**
     * Always 4, set in the constructor and never changed.
     */
    @Override
    public final int b() {
        return columnCount;
    }

    static final class ChannelViewHolder {
        public TextView title;
        public ImageView image;
        public View layout;
    }
}
