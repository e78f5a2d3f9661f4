/*
 * Binds a list of search-history strings to one-text rows. Each row view is inflated once and
 * keeps its title TextView in a holder stored as the view's tag. Every bind applies the current
 * text color, which starts as black.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;

import java.util.ArrayList;

public final class SearchHistoryAdapter extends BaseAdapter {

	private ArrayList<String> items;
	private Context context;
	private LayoutInflater inflater;
	private int textColor;

	public SearchHistoryAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		textColor = Color.BLACK;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryItemHolder holder = null; 
		// A new view is inflated and tagged with a fresh holder. A recycled view already carries
		// its holder, so findViewById runs once per view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_search_history, null);
			holder = new HistoryItemHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.search_history_title);
			convertView.setTag(holder);
		} else {
			holder = (HistoryItemHolder) convertView.getTag();
		}
		// The color is set again on every bind, so a value passed to setTextColor reaches recycled
		// rows the next time they are bound.
		holder.titleView.setTextColor(textColor);
		holder.titleView.setText(items.get(position));
		return convertView;
	}

	/**
	 * 设置搜索历史标题颜色.
	 * @param color
	 */
	public void setTextColor(int color) {
		this.textColor = color;
	}

	final class HistoryItemHolder {
		TextView titleView;
	}

}
