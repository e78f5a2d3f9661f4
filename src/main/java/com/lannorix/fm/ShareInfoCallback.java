/*
 * Copies labels from a successful list of SortedLabel results into the application's channelId and
 * imei fields by sort key. Key 0 sets channelId, key 1 sets imei, and any other key is ignored.
 * Only a result with code 0 is used, and onFailure changes nothing.
 */
package com.lannorix.fm;

import android.util.Log;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.SortedLabel;

import java.util.List;

final class ShareInfoCallback extends TaskCallback {
    final LannoRixApplication application;

    ShareInfoCallback(LannoRixApplication application) {
        this.application = application;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if ((application
                .getApplicationContext() != null)
                && (result != null) && (result.getCode() == 0)) {
            // The data is cast without a check, so the result must carry a List of SortedLabel.
            List<SortedLabel> labels = (List<SortedLabel>) result
                    .getData();
            if (!labels.isEmpty()) {
                for (SortedLabel label : labels) {
                    if (label.getSortKey() == 0) {
                        // A field is replaced only when it already holds a non-null value, so a
                        // null field stays null. When two labels share a key, the later one wins.
                        if (application.channelId != null) {
                            application.channelId = label
                                    .getLabel();
                            Log.i("ShareContent", "Weibo:  "
                                    + application.channelId);
                        }
                    } else if (label.getSortKey() == 1) {
                        if (application.imei != null) {
                            application.imei = label
                                    .getLabel();
                            Log.i("ShareContent", "Weixin:  "
                                    + application.imei);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        if (application
                .getApplicationContext() != null) {
        }
    }

}
