/*
 * Stand-in for the DynamicGrid library's base adapter under its obfuscated name org.askerov.dynamicgrid.a_2: a
 * BaseAdapter over a list of items that DynamicGridView reorders through a(from, to).
 */
package org.askerov.dynamicgrid;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2 extends BaseAdapter {
    private final List<Object> items = new ArrayList<Object>();

    public a_2() {
    }

    /** clear */
    public void c() {
        items.clear();
        notifyDataSetChanged();
    }

    /** set: adds the items */
    public void a(List<?> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /** reorderItems: moves the item at originalPosition to newPosition */
    public void a(int originalPosition, int newPosition) {
        if (newPosition < getCount()) {
            items.add(newPosition, items.remove(originalPosition));
            notifyDataSetChanged();
        }
    }

    /** The number of columns of the grid. */
    public abstract int b();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
