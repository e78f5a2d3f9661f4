/*
 * Receives the latest-updates result for one id from PlayRecordCallback. It stores the number of
 * returned tracks as the new content count of each album whose id equals that id, then refreshes
 * the adapter once.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

/**
 * 专辑音频总数回调类
 */
final class TrackCountCallback extends TaskCallback {

    final PlayRecordCallback parent;

    final Integer trackId;

    TrackCountCallback(PlayRecordCallback parent, Integer trackId1) {
        this.parent = parent;
        this.trackId = trackId1;
    }

    @Override
    public void onFailure(ApiResult result) {
        if (parent.fragment.getActivity() == null || !parent.fragment.getActivity().isFinishing()) {
            return;
        }
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (parent.fragment.getActivity() == null || parent.fragment.getActivity().isFinishing()) {
            return;
        }
        if (result != null && result.getCode() == 0) {
            ArrayList tracks = (ArrayList) result.getData();
            // A missing or empty list leaves the counts unchanged rather than setting them to
            // zero.
            if (tracks == null || tracks.isEmpty()) {
                return;
            }
            for (Album album : parent.fragment.albums) {
                // With three returned tracks, a matching album's new content count becomes 3.
                if (album.getId() == trackId.intValue()) {
                    album.setNewContentCount(tracks.size());
                }
            }
            // Notified once, after the loop: the adapter's notify sorts this same list.
            parent.fragment.albumAdapter.notifyDataSetChanged();
        }
    }
}
