/*
 * Builds the home page card for resuming the last listen: createView inflates the layout, fills
 * track title, album title and resume time from the first item's Track extra, and attaches click
 * handlers. setCloseListener must be called before createView for the close button to get a
 * listener.
 */
package com.lannorix.fm.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;

import java.util.List;

public final class HistoryCardView extends BaseCard
{
	List<ProgramInfo2> items;
	Context context;
	View.OnClickListener closeListener;
	View.OnClickListener cardClickListener;

	public HistoryCardView(Context context, List<ProgramInfo2> items) {
		this.context = context;
		this.items = items;
	}

	public final void setCloseListener(View.OnClickListener closeListener) {
		this.closeListener = closeListener;
	}

    public final View createView()
    {
		View view = LayoutInflater.from(context).inflate(R.layout.list_item_home_page_history, null);
		TextView history_title = (TextView) view.findViewById(R.id.home_page_history_track_title);
		ImageView close = (ImageView) view.findViewById(R.id.home_page_history_close);
		TextView history_sub_title = (TextView) view.findViewById(R.id.home_page_history_sub_title);
		TextView history_listen_time = (TextView) view.findViewById(R.id.home_page_history_listen_time);
		
		// Only the first item is shown; an empty list or a null first item leaves the layout's
		// default texts and no resume click.
		if (!items.isEmpty()) {
			ProgramInfo2 pp = items.get(0);
			if (pp != null) {
				// The extra is cast to Track, so any other type throws here.
				Track track = (Track) pp.getExtra();
				String title = track.getTitle();
				String subTitle = track.getAlbumTitle();
				if (!TextUtils.isEmpty(title)) {
					history_title.setText(title);
				}
				if (!TextUtils.isEmpty(subTitle)) {
					history_sub_title.setText(subTitle);
				}
				String clock = FormatUtils.formatClock((int)track.getHistorySeconds());
				history_listen_time.setText("收听到:" + clock);
				view.setOnClickListener(new HistoryClickListener(this, track));
			}
		}
		
		if (closeListener != null) {
			close.setOnClickListener(closeListener);
		}

		// A view keeps one click listener, so this one, when set, replaces the resume listener
		// attached above.
		if (cardClickListener != null) {
			view.setOnClickListener(cardClickListener);
		}
    	
        return view;
    }


}
