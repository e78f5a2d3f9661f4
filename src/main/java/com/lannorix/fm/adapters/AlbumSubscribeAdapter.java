/*
 * Feeds a ranked list of albums to an Android list view, one recycled row per album with cover,
 * title, subscriber count, rank badge and a subscribe button. The list view calls getCount and
 * then getView for each visible position. getView inflates a row once, caches its child views in a
 * ViewHolder stored as the row's tag, and rebinds that holder from the album at the position.
 * Click handling for the subscribe button is delegated to a listener set from outside, which gets
 * the album through the button's tag.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.api2.task.ImageLoader.ImageDisplayOptions;

import java.util.ArrayList;

public final class AlbumSubscribeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Album> albums;
    private ImageDisplayOptions imageOptions;
    private View.OnClickListener subscribeClickListener;
    /**
     * Every getView call sets this to the holder of the row being bound, and it is read only
     * within that call. Between calls it just holds the last row bound.
     */
    private AlbumSubscribeAdapter.ViewHolder holder = null;

    public AlbumSubscribeAdapter(Context context, ArrayList<Album> albums) {
        this.context = context;
        this.albums = albums;
        // One options object is created here and reused for every cover load in getView.
        imageOptions = new ImageDisplayOptions(R.drawable.ic_track_default, AdConfig.adHeightTiny);
    }

    static final class ViewHolder {
        public  ImageView      coverImage;
        public  TextView       titleText;
        public  TextView       hotText;
        public  ImageButton    subscribeButton;
        public  TextView       rankText;
    }

    @Override
    public final int getCount() {
        // Caps the row count at 99 even when more albums are held: 150 albums give 99 rows, 40
        // give 40, and a null list gives 0.
        int count = (albums != null ? (albums.size() > 99 ? 99 : albums.size()) : 0);
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return getAlbumAt(position);
    }

    /**
     * Returns null only when the list itself is null; a position outside the list throws from
     * ArrayList.get.
     */
    private Album getAlbumAt(int position) {
        return (albums != null ? albums.get(position) : null);
    }

    @Override
    public final long getItemId(int position) {
        Album album = getAlbumAt(position);
        // A missing album maps to id 0.
        return (album == null ? 0 : album.getId());
    }

    /**
     * getView attaches this listener to every bound row's subscribe button, and the clicked view's
     * tag holds that row's Album. Setting it later only affects rows bound afterwards.
     */
    public final void setSubscribeClickListener(View.OnClickListener subscribeClickListener) {
        this.subscribeClickListener = subscribeClickListener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children looked up once. Otherwise the holder saved in the tag is reused, which skips
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_ablum_subscr, null);
            this.holder = new ViewHolder();
            this.holder.coverImage = (ImageView) convertView.findViewById(R.id.album_image);
            this.holder.titleText = (TextView) convertView.findViewById(R.id.album_title);
            this.holder.hotText = (TextView) convertView.findViewById(R.id.album_hot);
            this.holder.subscribeButton = (ImageButton) convertView.findViewById(R.id.subscr_image);
            this.holder.rankText = (TextView) convertView.findViewById(R.id.rank_text);
            convertView.setTag(this.holder);
        } else {
            this.holder = (AlbumSubscribeAdapter.ViewHolder) convertView.getTag();
        }
        Album album = getAlbumAt(position);
        if (album != null) {
            // Both branches set the icon because a recycled row may still show the previous
            // album's subscribe state.
            if (album.isFavorited()) {
                this.holder.subscribeButton.setImageResource(R.drawable.ic_rank_subscred_album);
            } else {
                this.holder.subscribeButton.setImageResource(R.drawable.ic_rank_subscr_album);
            }
            // Rank follows list order. Positions 0, 1 and 2 get badge backgrounds with empty text,
            // and any later position shows its 1-based number, so position 3 reads "4".
            if (position < 3) {
                this.holder.rankText.setText("");
                if (position == 0)
                    this.holder.rankText.setBackgroundResource(R.drawable.bg_rank_first);
                if (position == 1)
                    this.holder.rankText.setBackgroundResource(R.drawable.bg_rank_second);
                if (position == 2)
                    this.holder.rankText.setBackgroundResource(R.drawable.bg_rank_thrid);
            } else {
                // Setting both the text and a plain background replaces any badge left over from a
                // recycled top-three row.
                this.holder.rankText.setText(String.valueOf(position + 1));
                this.holder.rankText.setBackgroundColor(context.getResources().getColor(R.color.dark_gray));
            }
            String coverUrl = album.getSummary();
            this.holder.titleText.setText(album.getTitle());
            this.holder.hotText.setText(FormatUtils.formatCount(album.getSubscribeCount()));
            // Tagging the button with its album lets the shared click listener tell which row was
            // pressed.
            this.holder.subscribeButton.setTag(album);
            this.holder.subscribeButton.setOnClickListener(subscribeClickListener);
            // A blank summary string falls back to the default drawable instead of starting a
            // load.
            if (FormatUtils.isBlank(coverUrl)) {
                this.holder.coverImage.setImageResource(R.drawable.ic_track_default);
            } else {
                int imgWidth = context.getResources().getDisplayMetrics().widthPixels;
                ImageLoader.displayImage(coverUrl, holder.coverImage, imageOptions);
            }
        }
        return convertView;
    }
}
