/*
 * Lists a track's highlight entries, each row showing the entry's progress text beside its
 * description. The entries list is held by reference, and rows are reused through a ViewHolder
 * tag. Item ids are row positions, since no entry id is read here.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 内容预览对应的Adapter
 *
 */
public final class TrackPreviewAdapter extends BaseAdapter {

    private Context context;
    private List<Track.Highlight> entries;

    public TrackPreviewAdapter(Context context, ArrayList<Track.Highlight> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries != null ? entries.size() : 0;
    }

    private Track.Highlight getEntry(int position) {
        // A null list gives null rather than throwing; an out-of-range position is not checked.
        return entries != null ? entries.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_track_preview, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.progress = (TextView) convertView.findViewById(R.id.track_preview_progress);
            viewHolder.describe = (TextView) convertView.findViewById(R.id.track_preview_describe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Track.Highlight entry = getEntry(position);
        // When the entry is null, a recycled row keeps the texts it was last bound with.
        if (entry != null) {
            viewHolder.progress.setText(entry.getProgress());
            viewHolder.describe.setText(entry.getDescribe());
        }

        return convertView;
    }

    static final class ViewHolder {
        public TextView progress;
        public TextView describe;
    }

}
