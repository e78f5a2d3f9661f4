/*
 * Shows a growing list of AlbumInfo entries as podcaster rows with an avatar, a name, an optional
 * VIP badge, a description, a fans line and a new-content count. The adapter owns its list: it
 * starts empty, addPodcasters appends entries, clear empties it, and both refresh the view.
 * getView reuses a PodcasterViewHolder kept in the view tag and maps AlbumInfo fields onto the
 * row.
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
import com.lannorix.lib.api2.model.AlbumInfo;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.util.CommonUtils;

import java.util.ArrayList;

public final class PodcasterAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and handed out as the same object by getPodcasters, so changes made
     * through that reference alter this adapter's data directly.
     */
    private ArrayList<AlbumInfo> items = new ArrayList<AlbumInfo>();
    private ImageLoader.ImageDisplayOptions avatarOptions = new ImageLoader.ImageDisplayOptions(R.drawable.ic_default_avatar_round
            , AdConfig.adHeightMini);
    /**
     * Passed along with the avatar options to each avatar load.
     */
    private ImageLoader.ImageLoadConfig transformOptions = new ImageLoader.ImageLoadConfig(true);
    private Context context;

    public PodcasterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getPodcaster(position);
    }

    public AlbumInfo getPodcaster(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the album id rather than the position.
        return items.get(position).getAlbumId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PodcasterViewHolder holder;
        if (convertView == null) {
            holder = new PodcasterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_podcaster_list, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.podcaster_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.podcaster_name);
            holder.description = (TextView) convertView.findViewById(R.id.podcaster_description);
            holder.funs = (TextView) convertView.findViewById(R.id.podcaster_funs);
            holder.newContent = (TextView) convertView.findViewById(R.id.podcaster_new_content);
            convertView.setTag(holder);
        } else {
            holder = (PodcasterViewHolder) convertView.getTag();
        }
        AlbumInfo podcaster = getPodcaster(position);
        if (podcaster != null) {
            // The avatar URL comes from getDescription().
            ImageLoader.display(podcaster.getDescription(), holder.avatar, avatarOptions, transformOptions);
            holder.name.setText(podcaster.getTitle());
            // getFinished() decides whether a VIP badge sits 6dp after the name; the else branch
            // clears a badge left over from a recycled row.
            if (podcaster.getFinished()) {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_vip_view, 0);
                holder.name.setCompoundDrawablePadding(CommonUtils.dpToPx(6.0F));
            } else {
                holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The description line shows getAuthor().
            holder.description.setText(podcaster.getAuthor());
            // The rank fills the podcaster_fans_num format string.
            holder.funs.setText(String.format(context.getString(R.string.podcaster_fans_num), podcaster.getRank()));
            // Counts above 99 collapse to a dot string: 150 shows "···", 5 shows "5", and 0 or
            // less hides the badge.
            if (podcaster.getCommentCount() > 0) {
                String countText = podcaster.getCommentCount() > 99 ? "···" : podcaster.getCommentCount() + "";
                holder.newContent.setText(countText);
                holder.newContent.setVisibility(View.VISIBLE);
            } else {
                holder.newContent.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addPodcasters(ArrayList<AlbumInfo> podcasters) {
        // Appends after the existing entries; call clear first to replace the list.
        items.addAll(podcasters);
        notifyDataSetChanged();
    }

    public ArrayList<AlbumInfo> getPodcasters() {
        return this.items;
    }


    final class PodcasterViewHolder {
        public TextView name;
        public TextView description;
        public TextView funs;
        public TextView newContent;
        public ImageView avatar;
    }
}
