/*
 * Handles the result of a live play-history report: success is only logged, while failure logs the
 * code and message and stores each non-null track in HistoryDatabase as a START listen log with
 * the current time and its history seconds, where uploadOfflineLogs can later send it.
 */
package com.lannorix.fm.stats;

import android.util.Log;

import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.Track;

final class TrackCompletedCallback extends TaskCallback {
    final Track[] tracks;

    TrackCompletedCallback(Track[] tracks) {
        this.tracks = tracks;
    }

    @Override
    public final void onSuccess(ApiResult apiResult) {
        Log.d("AcmeStatistics", "Success: reportTrackCompleted " + "上传收听历史成功");
    }

    @Override
    public final void onFailure(ApiResult apiResult) {
        Log.d("AcmeStatistics", "Failed: reportTrackCompleted " + "上传收听历史失败");
        Log.d("AcmeStatistics", "Error Code:" + apiResult.getCode());
        Log.d("AcmeStatistics", "Error Message:" + apiResult.getMessage());

        for (Track track : tracks) {
            if(track != null) {
                HistoryDatabase.getInstance().addListenLog(track.getId(),
                        HistoryDatabase.ListenLogType.START, System.currentTimeMillis(), track.getHistorySeconds());
            }
        }
    }
}
