/*
 * Binds a list of SelectorItem objects to rows of the crop_selector layout, showing each item's
 * icon and label in that row; getView reuses a recycled row when one is passed in and inflates a
 * new one otherwise.
 */
package app.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;

import java.util.ArrayList;

public final class SelectorAdapter extends ArrayAdapter<SelectorItem> {

	private LayoutInflater inflater;
	private ArrayList<SelectorItem> items;

	public SelectorAdapter(Context context, ArrayList<SelectorItem> items) {
		super(context, R.layout.crop_selector, items);

		// Kept so getView can look items up by position in the same list that was handed to the
		// superclass.
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.crop_selector, null);

		SelectorItem item = items.get(position);
		if (item != null) {
			((ImageView) convertView.findViewById(R.id.iv_icon))
					.setImageDrawable(item.icon);
			((TextView) convertView.findViewById(R.id.tv_name))
					.setText(item.label);
		} else {
			convertView = null;
		}

		return convertView;
	}
}
