/*
 * Shows recommended apps as rows with an icon, a name, a detail line and a download button. The
 * click listener given to the constructor is shared by every row's button, and each button carries
 * its AppItem as its tag so the listener can tell which app was tapped. Child views are cached in
 * a holder on each row's tag so recycled rows skip the lookups.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.AppItem;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;

import java.util.ArrayList;
import java.util.List;

public final class RecommendAppAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private int layoutRes;
	private List<AppItem> items;
	private OnClickListener clickListener;
	/**
	 * Shared by every icon load, pairing the default app drawable with the tiny height value from
	 * AdConfig.
	 */
	private ImageDisplayOptions imageOptions = new ImageDisplayOptions(R.drawable.ic_default_app, AdConfig.adHeightTiny);
	private ArrayList<Integer> ids = new ArrayList<Integer>();

	public RecommendAppAdapter(Context context, List<AppItem> items, OnClickListener clickListener){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = R.layout.list_item_collect;
		this.items = items;
		this.clickListener = clickListener;
	}
	
	@Override
	public int getCount()
	{
		// Throws if the list was given as null.
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A null app entry gets id 0.
		AppItem dt = null;
		if (items != null) {
			dt = items.get(position);
		}
		return dt != null ? dt.getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final RecommendAppViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_recommond_app, null);
			holder = new RecommendAppViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.app_icon);
			holder.name = (TextView)convertView.findViewById(R.id.app_name);
			holder.detail = ((TextView)convertView.findViewById(R.id.app_detail));
			holder.downloadButton = ((ImageButton)convertView.findViewById(R.id.download_app));
			convertView.setTag(holder);
        } else {
        	holder = (RecommendAppViewHolder)convertView.getTag();
        }
		
		AppItem app = items.get(position);
		if (app != null) {
			holder.name.setText(app.getName());
			holder.detail.setText(app.getDetail());
			// The listener and tag are set again on every bind so a recycled row's button points
			// at the current app.
			holder.downloadButton.setOnClickListener(clickListener);
			holder.downloadButton.setTag(app);
			String path = app.getIconPath();
			// A blank icon path sets the default drawable directly, which also replaces any icon
			// left on a recycled row.
			if (FormatUtils.isBlank(path)) {
				holder.icon.setImageResource(R.drawable.ic_default_app);
			} else {
				int desiredWidth = context.getResources().getDisplayMetrics().widthPixels;
				ImageLoader.display(path, holder.icon, imageOptions);
			}
			
		}
		return convertView;
	}
	
	static final class RecommendAppViewHolder {
		public ImageView icon;
		public TextView name;
		public TextView detail;
		public ImageButton downloadButton;
	}

}
