/*
 * Lists page buttons for an album's tracks, one cell per page of 100, in whatever layout resource
 * the caller passes. currentPage is 1-based and picks the highlighted cell. setAlbum and
 * setCurrentPage both call notifyDataSetChanged, so the visible cells are rebound with the new
 * ranges or highlight.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Album;

public final class AlbumPageAdapter extends BaseAdapter {

    private Context context;
    private Album album;
    /**
     * A 1-based page number; the cell at position currentPage-1 is drawn in the highlight colour.
     */
    private int currentPage;
    private int layoutRes;

    public AlbumPageAdapter(Context context, int currentPage, Album album, int layoutRes) {
        this.context = context;
        this.currentPage = currentPage;
        this.album = album;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return album == null ? 0 : album.getPageCount();
    }

    @Override
    public Object getItem(int position) {
        // Items are only their indexes; the range text is worked out in getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            viewHolder.pageText = (TextView) convertView.findViewById(R.id.album_page);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The colour for cells that are not current depends on the layout: black for the grid
        // layout, gray for any other.
        if (position + 1 == currentPage) {
            viewHolder.pageText.setTextColor(context.getResources().getColor(R.color.danxinben_album_track_page_button));
        } else {
            if (layoutRes == R.layout.grid_item_album_page) {
                viewHolder.pageText.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                viewHolder.pageText.setTextColor(context.getResources().getColor(R.color.text_color_gray_1));
            }
        }

        // Every page but the last shows a full range of 100, and the last ends at getPlayCount.
        // With 3 pages and 245, position 0 shows "1-100", position 1 shows "101-200" and position
        // 2 shows "201-245".
        if (position < album.getPageCount() - 1) {
            viewHolder.pageText.setText(position * 100 + 1 + "-" + (position + 1) * 100);
        } else {
            viewHolder.pageText.setText(position * 100 + 1 + "-" + album.getPlayCount());
        }
        return convertView;
    }

    public void setAlbum(Album album) {
        this.album = album;
        notifyDataSetChanged();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        this.notifyDataSetChanged();
    }

    final class ViewHolder {
        TextView pageText;
    }

}
