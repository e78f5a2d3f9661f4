/*
 * Completes an offline listen-log upload: on success it deletes exactly the logs it was created
 * with from HistoryDatabase; on failure it does nothing, so those rows stay for a later
 * uploadOfflineLogs call.
 */
package com.lannorix.fm.stats;

import android.util.Log;

import com.lannorix.fm.storage.HistoryDatabase;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

import java.util.ArrayList;

final class OfflineLogsCallback extends TaskCallback {
    final ArrayList logs;

    OfflineLogsCallback(ArrayList logs) {
        this.logs = logs;
    }

    @Override
    public final void onSuccess(ApiResult apiResult) {
        Log.d("AcmeStatistics", "Success: uploadOfflineListenLogs Start " + "离线上传收听历史成功");
        HistoryDatabase.getInstance().deleteListenLogs(logs);
    }

    @Override
    public final void onFailure(ApiResult apiResult) {

    }
}
