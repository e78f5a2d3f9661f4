/*
 * Binds a list of albums to rows of the list_item_topic_album layout, one album per row. getView
 * inflates a row only when no recycled view is given and keeps its child views in a ViewHolder
 * tag. It then fills the title, the play count and the cover image from the album at that
 * position. The albums list is held by reference, so a caller that changes it must call
 * notifyDataSetChanged for the list to redraw.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.ArrayList;

public final class AlbumListAdapter2 extends BaseAdapter {

    private Context context;
    private ArrayList<Album> albums;

    /**
     * Built once with the default track drawable and AdConfig.adHeightTiny, shared by every row
     * and passed to ImageLoader on each bind.
     */
    private ImageLoader.ImageDisplayOptions albumImageConfig = new ImageLoader.ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny);

    public AlbumListAdapter2(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return albums != null ? albums.size() : 0;
    }

    private Program2 getAlbum(int position) {
        // There is no bounds check, so the position must lie within 0..size-1, as the AdapterView
        // supplies it.
        return albums != null ? (Album) albums.get(position) : null;
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    @Override
    public long getItemId(int position) {
        // A row with no album reports id 0 rather than failing.
        Program2 c = getAlbum(position);
        if (c == null) {
            return 0;
        } else {
            return c.getId();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row already carries its ViewHolder from setTag, so findViewById runs only
        // once per inflated row.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_topic_album, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.title = (TextView) convertView.findViewById(R.id.album_title);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.album_image);
            viewHolder.downloadedSize = (TextView) convertView.findViewById(R.id.album_downloaded_size);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Program2 c = getAlbum(position);
        if (c != null) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            viewHolder.title.setText(c.getTitle());
            if (c instanceof Album) {
                // The downloadedSize view shows the album's play count as plain text, so 1532
                // becomes "1532".
                viewHolder.downloadedSize.setText(String.valueOf(((Album) c).getPlayCount()));
            }

            // The cover URL is the album's image_url, with ic_track_default as the placeholder.
            ImageLoader.displayImage(((Album) c).getImageUrl(), viewHolder.image, albumImageConfig);
        }

        return convertView;
    }

    final static class ViewHolder {
        public TextView title;
        public ImageView image;
        public TextView downloadedSize;
    }
}
