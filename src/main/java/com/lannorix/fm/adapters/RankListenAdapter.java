/*
 * Turns a list of tracks into rows for the play-count chart and shows at most 99 rows. The list
 * widget asks getCount for the row count and then calls getView for each position. getView
 * inflates a row once, keeps its text views in a RankListenHolder stored as the view's tag, and
 * refills them from the track at that position. The first three positions get a medal background
 * with no text, and later ones show their 1-based rank on a dark gray fill.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;

import java.util.ArrayList;

/**
 * 排行榜-播放排行
 */
public final class RankListenAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Track> items;

    public RankListenAdapter(Context context, ArrayList<Track> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // Caps the rows at 99: a list of 150 tracks reports 99, a list of 40 reports 40 and a null
        // list reports 0, so getView never asks itemAt for an index past the list.
        int maxIndex = 99;
        if (items != null) {
            return items.size() > maxIndex ? maxIndex : items.size();
        } else {
            return 0;
        }
    }

    private Track itemAt(int index) {
        return items != null ? items.get(index) : null;
    }

    @Override
    public final Object getItem(int index) {
        return itemAt(index);
    }

    @Override
    public final long getItemId(int index) {
        Track item = itemAt(index);
        // With a null list there is no track, so the id falls back to 0 instead of failing.
        return item == null ? 0 : item.getId();
    }

    @Override
    public final View getView(int  index, View itemView, ViewGroup parent) {
        RankListenHolder holder;

        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.listview_item_rank_text, null);

            holder = new RankListenHolder();
            // Both rank fields are looked up by R.id.rank_text, so they hold the same TextView,
            // and the badge text set below replaces the plain number written first.
            holder.rankNumberView = (TextView)itemView.findViewById(R.id.rank_text);
            holder.titleView = (TextView) itemView.findViewById(R.id.title);
            holder.infoView = (TextView) itemView.findViewById(R.id.text_info);
            holder.rankBadgeView = (TextView) itemView.findViewById(R.id.rank_text);
            itemView.setTag(holder);
        } else {
            holder = (RankListenHolder) itemView.getTag();
        }

        final Track track = itemAt(index);
        if (null != track) {
            holder.rankNumberView.setText(String.valueOf(index + 1));
            holder.titleView.setText(track.getTitle());
            holder.infoView.setText(FormatUtils.formatCount(track.getPlayCount()));
            holder.infoView.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.ic_rank_listen),
                    null, null, null);

            //显示（第几）排名
            if(index < 3){
                holder.rankBadgeView.setText("");
                if (index == 0) {
                    holder.rankBadgeView.setBackgroundResource(R.drawable.bg_rank_first);
                }
                if (index == 1) {
                    holder.rankBadgeView.setBackgroundResource(R.drawable.bg_rank_second);
                }
                if (index == 2) {
                    holder.rankBadgeView.setBackgroundResource(R.drawable.bg_rank_thrid);
                }
            }else{
                holder.rankBadgeView.setText(String.valueOf(index+1));
                holder.rankBadgeView.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
            }

        }
        return itemView;
    }

    static final class RankListenHolder {
        public TextView titleView;
        public TextView infoView;
        public TextView rankNumberView;
        public TextView rankBadgeView;
    }
}
