/*
 * Handles the album ids returned for the play record request. For each id, every track in the
 * given list with that album id has its last-opened time read from the record store and replaced
 * with the current time in seconds. The old time is then sent to the latest-updates request with
 * the track and album ids. Each such request reports back through a TrackCountCallback that
 * carries the id.
 */
package com.lannorix.fm.fragment;

import android.util.Log;

import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

/***
 * 我的节目播放记录回调处理类
 */
final class PlayRecordCallback extends TaskCallback {

    final MyProgramFragment fragment;
    final ArrayList trackList;
    final PrefsStore recordStore;

    PlayRecordCallback(MyProgramFragment fragment, ArrayList trackList, PrefsStore recordStore) {
        this.fragment = fragment;
        this.trackList = trackList;
        this.recordStore = recordStore;
    }

    @Override
    public void onSuccess(ApiResult result) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (result != null && result.getCode() == 0) {
            ArrayList albumIds = (ArrayList) result.getData();
            if (albumIds != null && !albumIds.isEmpty()) {
                for (final Integer trackId : (ArrayList<Integer>) albumIds) {
                    for (Track track : (ArrayList<Track>) trackList) {
                        // The old time must be read before the put below overwrites it; a missing
                        // entry reads as 0.
                        if (track.getAlbumId() == trackId.intValue()) {
                            // 要取回上一次打开的时间now
                            long now = recordStore.getLong(String.valueOf(trackId), 0L);
                            Log.i("track_last_time", String.valueOf(now));
                            // Stored in seconds, so 5,250 ms is stored as 5.
                            recordStore.putLong(String.valueOf(trackId),
                                    System.currentTimeMillis() / 1000).apply();
                            ApiConfig.initClient().loadLatestUpdatedContents(
                                    fragment.getActivity(), now, track.getId(), track.getAlbumId(), new TrackCountCallback(this, trackId));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(ApiResult result) {
        if (fragment.getActivity() == null || !fragment.getActivity().isFinishing()) {
            return;
        }
    }
}
