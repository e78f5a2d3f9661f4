/*
 * Replaces RecommendActivity's app list with a loaded result and refreshes its adapter. The update
 * is skipped when the activity is finishing or the data is null.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;

import java.util.ArrayList;

final class RecommendLoadCallback extends TaskCallback {
    final RecommendActivity activity;

    RecommendLoadCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if(!this.activity.isFinishing()) {
            ArrayList apps = (ArrayList)result.getData();
            // A null result leaves the apps shown before in place rather than clearing them.
            if(apps != null) {
                this.activity.apps.clear();
                this.activity.apps.addAll(apps);
                this.activity.appAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        if(this.activity.isFinishing()) {
            ;
        }
    }
}
