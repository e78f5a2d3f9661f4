/*
 * Opens an album's full track list when a view whose tag is an Album is clicked, first clearing
 * that album's new-content count so the adapter redraws without it; untagged views do nothing.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.activity.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;

/**
 * 专辑单击监听器
 */
final class AlbumClickListener implements View.OnClickListener {

    final MyProgramFragment fragment;

    AlbumClickListener(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Album album = (Album) v.getTag();
        if (album != null) {
            album.setNewContentCount(0);
            fragment.albumAdapter.notifyDataSetChanged();
            AlbumTrackListActivity.startTotalTracks(fragment.getActivity(), album);
        }
    }
}
