/*
 * Opens the downloaded tracks screen for the album at the clicked position, read from the
 * fragment's album list by position. The click is ignored in edit mode or when that entry is null.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.activity.DownloadedTracksActivity;
import com.lannorix.lib.api2.model.Album;

/**
 * 专辑item单击事件
 */
final class TrackItemClickListener implements AdapterView.OnItemClickListener {

    final MyProgramFragment fragment;

    TrackItemClickListener(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Album timeLine = (Album) fragment.albums.get(position);
        if (timeLine != null && !fragment.albumAdapter.isEditMode()) {
            DownloadedTracksActivity.start(fragment.getActivity(), timeLine);
        }
    }
}
