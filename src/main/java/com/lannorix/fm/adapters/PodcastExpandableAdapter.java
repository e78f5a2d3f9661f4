/*
 * Expandable list adapter with albums as groups and each album's tracks as children. Lookups go
 * through getAlbum and getTrack, which return null instead of throwing for positions past the end
 * of the lists. Binding a child copies album data onto its Track before display. Both row types
 * pass their model objects to externally set click listeners through view tags, so those listeners
 * must be installed with the setters before rows are bound.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.ImageLoader;
import com.lannorix.lib.util.PlaybackHelper;

import java.util.List;

public class PodcastExpandableAdapter extends BaseExpandableListAdapter{
    
    private static final String TAG = PodcastExpandableAdapter.class
            .getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<Album> albums;
    
    private android.view.View.OnClickListener groupClickListener;
    private android.view.View.OnClickListener childClickListener;
    
    private ImageLoader.ImageDisplayOptions avatarOptions = new ImageLoader.ImageDisplayOptions(
            R.drawable.ic_track_default, AdConfig.adHeightTiny);
    
    
    @Override
    public Object getChild(int gp, int cp) {
        return getTrack(gp, cp);
    }
    

    @Override
    public Object getGroup(int gp) {
        return getAlbum(gp);
    }

    
    public PodcastExpandableAdapter(Context context, List<Album> albums) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.albums = albums;
    }

    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
    @Override
    public int getGroupCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public int getChildrenCount(int gp) {
        // The child count comes from getTrackSize(), while getTrack checks positions against
        // getTracks(). A position past that list yields a null track.
        Album album = getAlbum(gp);
        return album != null ? album.getTrackSize() : 0;
    }
    
    /**
     * Positions at or past the end give null rather than an exception.
     */
    public final Album getAlbum(int gp) {
        return gp < albums.size() ? albums.get(gp) : null;
    }

    public final Track getTrack(int gp, int cp) {
        Album album = getAlbum(gp);
        if(album != null) {
            List<Track> tracks = album.getTracks();
            if(tracks != null && tracks.size() > cp) {
                return tracks.get(cp);
            }
        }
        return null;
    }

    /**
     * Ids are plain positions, which is why hasStableIds returns false: an id would name a
     * different album once the list changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Falls back to 0 when getTrack finds no track at that position.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        Track track = getTrack(groupPosition, childPosition);
        return track != null ? track.getId() : 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int gp, boolean arg1, View convertView, ViewGroup arg3) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.list_group_podcast, null);
            viewHolder.trackCount = (TextView) convertView.findViewById(R.id.album_tracks_count);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.album_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.album_title);
            viewHolder.more = convertView.findViewById(R.id.album_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        Album album = getAlbum(gp);
        if (album != null) {
            // The count text is formatted from album.getPlayCount() through the track_count
            // string.
            viewHolder.trackCount.setText(String.format(context.getString(R.string.track_count), album.getPlayCount()));
            viewHolder.title.setText(album.getTitle());
            // getDescribe() is passed to ImageLoader.display as the image source, and a blank
            // value skips loading.
            if (!FormatUtils.isBlank(album.getDescribe())) {
                ImageLoader.display(album.getDescribe(), viewHolder.image,
                        avatarOptions);
            }
            // The album is stored as the tag of the more view so one shared groupClickListener can
            // tell which album was clicked. When no listener is set, the view gets no tag or
            // listener on this bind.
            if (groupClickListener != null) {
                viewHolder.more.setTag(album);
                viewHolder.more.setOnClickListener(groupClickListener);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int gp, int cp, boolean isLast, View convertView, ViewGroup arg4) {
        Album album = getAlbum(gp);

        Track track = getTrack(gp, cp);
        // These setters change the Track object held in the album, so the track carries the album
        // id, title, sort order and image source when it is passed to isTrackPlaying or to the
        // download listener through its tag.
        track.setUserId(album.getId());
        track.setAlbumTitle(album.getTitle());
        track.setAlbumType(album.getSortOrder());
        track.setImageUrl(album.getDescribe());
        
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_podcast_track, null);
            viewHolder = new ChildViewHolder();
            viewHolder.time = (TextView) convertView.findViewById(R.id.track_time);
            viewHolder.title = (TextView) convertView.findViewById(R.id.track_title);
            viewHolder.downloadButton = (ImageView) convertView.findViewById(R.id.download);
            viewHolder.divider = convertView.findViewById(R.id.divider_line);
            viewHolder.groupDivider = convertView.findViewById(R.id.group_divider);
            viewHolder.playingIndicator = (ImageView) convertView.findViewById(R.id.track_playing_indicator);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        
        if(track != null) {
            viewHolder.time.setText(String.format(context.getString(R.string.update_time), track.getUpdated()));
            viewHolder.title.setText(track.getTitle());
            
            // Both branches set visibility and title colour because a recycled row may still show
            // the indicator from another track. The indicator's drawable is cast to
            // AnimationDrawable and started.
            if(PlaybackHelper.isTrackPlaying(track)) {
                viewHolder.playingIndicator.setVisibility(View.VISIBLE);
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.orange));
                AnimationDrawable anim = (AnimationDrawable) viewHolder.playingIndicator.getDrawable();
                anim.start();
            } else {
                viewHolder.playingIndicator.setVisibility(View.GONE);
                viewHolder.title.setTextColor(context.getResources().getColor(R.color.black));
            }
            // download state: 1 not downloaded, 2 downloading, 3 complete
            switch (track.getDownloadState()) {
            case 1:
                viewHolder.downloadButton
                        .setImageResource(R.drawable.ic_album_item_download_nomal);
                break;
            case 2:
                viewHolder.downloadButton
                        .setImageResource(R.drawable.anim_frame_downloading_list_item);
                // The downloading drawable is an animation and must be started after it is set, or
                // it stays on its first frame.
                AnimationDrawable anim = (AnimationDrawable)viewHolder
                        .downloadButton.getDrawable();
                anim.start();
                break;
            case 3:
                viewHolder.downloadButton
                        .setImageResource(R.drawable.ic_album_item_download_complete);
                break;
            // Any state other than these three leaves the button's current image unchanged.
            default:
                break;
            }
            // The track, plus the group and child positions as strings under R.id.index_line and
            // R.id.index_row, go on the button's tags. This lets the shared childClickListener
            // find which row was tapped and parse the positions back.
            if(childClickListener != null) {
                viewHolder.downloadButton.setTag(track);
                viewHolder.downloadButton.setTag(R.id.index_line, String.valueOf(gp));
                viewHolder.downloadButton.setTag(R.id.index_row, String.valueOf(cp));
                viewHolder.downloadButton.setOnClickListener(childClickListener);
            }
            
            // Only the last child of a group shows groupDivider; the others show the normal
            // divider. Both are set each time because rows are recycled.
            viewHolder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
            viewHolder.groupDivider.setVisibility(isLast ? View.VISIBLE : View.GONE);
        }
        
        return convertView;
    }
    

    /**
     * Every child can be selected, so the list delivers child clicks for all tracks.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    /**
     * Stored only; rows already bound keep their old listener until they are bound again.
     */
    public final void setChildClickListener(android.view.View.OnClickListener listener) {
        this.childClickListener = listener;
    }
    
    public final void setGroupClickListener(android.view.View.OnClickListener listener) {
        this.groupClickListener = listener;
    }
    
    static final class GroupViewHolder {
        public TextView trackCount;
        public ImageView image;
        public TextView title;
        public View more;
    }

    static final class ChildViewHolder {
        public TextView title;
        public TextView time;
        public ImageView downloadButton;
        public View divider;
        public View groupDivider;
        public ImageView playingIndicator;
    }
}
