/*
 * Lays out albums two per grid row, so row r holds the albums at indexes 2r and 2r+1 of the flat
 * list. getAlbumPair splits the list, and getView binds the left and right halves of each row.
 * Each image gets a new click listener that reports the row and column through the package-visible
 * listener field. When hosted by RecentAddActivity, the label and value under each album show the
 * creation time instead of the track count, and an odd-sized list leaves the right half of the
 * last row invisible.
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
import com.lannorix.fm.activity.RecentAddActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program2;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.ArrayList;

/**
 * 分类详细页中的专辑Adapter
 * 
 */
public final class ClassifyAlbumAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Album> albums;
    /**
     * Package-private so ClassifyLeftClickListener and ClassifyRightClickListener can read it at
     * click time; while it is null, clicks on album images do nothing.
     */
    OnAlbumClickListener listener;

    private ImageLoader.ImageDisplayOptions imageConfig = new ImageLoader.ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adWidthMedium);

    public ClassifyAlbumAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
    }

    // 每行显示两个专辑
    public int getCount() {
        if (albums != null) {
            // Rounds up: 5 albums give 5/2 = 2 plus 1 for the remainder, so 3 rows, while 4 albums
            // give 2 rows.
            int count = albums.size() / 2;
            if (albums.size() % 2 != 0) {
                count++;
            }
            return count;
        } else {
            return 0;
        }
    }

    private Album[] getAlbumPair(int position) {

        Album[] as = null;
        // Returns null for a null list or a row past the end. Otherwise it returns an array of
        // length 2 whose second slot stays null when the row holds only one album.
        if (albums != null && position < getCount()) {
            as = new Album[2];
            // A full pair is taken only when the row's end index fits. With 5 albums, row 1 needs
            // (1+1)*2 = 4 <= 5 and takes indexes 2 and 3, while row 2 needs 6 > 5 and takes only
            // index 4.
            if ((position + 1) * 2 <= albums.size()) {
                as[0] = (Album) albums.get(position * 2);
                as[1] = (Album) albums.get(position * 2 + 1);
            } else {
                as[0] = (Album) albums.get(position * 2);
            }
        }
        return as;
    }

    @Override
    public Object getItem(int position) {
        return getAlbumPair(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no id of their own, so the row index serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Inflates both when there is no recycled view and when a recycled view carries no
        // ViewHolder tag.
        if (viewHolder == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.classify_album_gridview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.leftTitle = (TextView) convertView.findViewById(R.id.left_title);
            viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.left_image);
            viewHolder.leftPlayTimesValue = (TextView) convertView.findViewById(R.id.left_play_times_value);
            viewHolder.leftPlayTimes = (TextView) convertView.findViewById(R.id.left_play_times);
            viewHolder.rightTitle = (TextView) convertView.findViewById(R.id.right_title);
            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.right_image);
            viewHolder.rightPlayTimesValue = (TextView) convertView.findViewById(R.id.right_play_times_value);
            viewHolder.rightPlayTimes = (TextView) convertView.findViewById(R.id.right_play_times);
            viewHolder.rightAlbumLayout = convertView.findViewById(R.id.right_album);

            // The label text is set once per inflated row, because the host Activity is the same
            // for every row this adapter binds.
            if (context.getClass().equals(RecentAddActivity.class)) {
                viewHolder.leftPlayTimes.setText(context.getText(R.string.classify_online_time));
                viewHolder.rightPlayTimes.setText(context.getText(R.string.classify_online_time));
            }
            convertView.setTag(viewHolder);
        }

        Album[] a = getAlbumPair(position);
        if (a != null) {
            if (a[0] != null) {

                // 设定左 - title
                viewHolder.leftTitle.setText(a[0].getTitle());

                // 设定左 - 播放次数
                viewHolder.leftPlayTimesValue.setText(FormatUtils.formatCount(a[0].getTrackCount()));

                // RecentAddActivity中显示上线时间
                if (context.getClass().equals(RecentAddActivity.class)) {
                    viewHolder.leftPlayTimesValue.setText(a[0].getCreated());
                }

                // The image is loaded from getSummary, used here as the image URL.
                ImageLoader.displayImage(a[0].getSummary(), viewHolder.leftImage, imageConfig);

                // 设定左 - listener
                viewHolder.leftImage.setOnClickListener(new ClassifyLeftClickListener(this, a, position));
            }
            if (a[1] != null) {
                viewHolder.rightAlbumLayout.setVisibility(View.VISIBLE);

                // 设定右 - title
                viewHolder.rightTitle.setText(a[1].getTitle());

                // 设定右 - 播放次数
                viewHolder.rightPlayTimesValue.setText(FormatUtils.formatCount(a[1].getTrackCount()));

                // RecentAddActivity中显示上线时间
                if (context.getClass().equals(RecentAddActivity.class)) {
                    viewHolder.rightPlayTimesValue.setText(a[1].getCreated());
                }

                ImageLoader.displayImage(a[1].getSummary(), viewHolder.rightImage, imageConfig);
                viewHolder.rightImage.setOnClickListener(new ClassifyRightClickListener(this, a, position));
            } else {
                // INVISIBLE rather than GONE keeps the right half's space in the row layout.
                viewHolder.rightAlbumLayout.setVisibility(View.INVISIBLE);
            }

        }

        return convertView;
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public interface OnAlbumClickListener {
        /**
         * position is the row index and column is 0 for left and 1 for right, so the album's index
         * in the flat list is position*2+column.
         */
        void onItemClick(View v, Program2 result, int position, int column);

    }

    final static class ViewHolder {
        public TextView leftTitle;
        public ImageView leftImage;
        public TextView leftPlayTimesValue;
        public TextView leftPlayTimes;
        public TextView rightTitle;
        public ImageView rightImage;
        public TextView rightPlayTimesValue;
        public TextView rightPlayTimes;
        public View rightAlbumLayout;
    }

}
