/*
 * Handles the album-detail request for the podcaster home page. On success it reveals the track
 * list, passes the detail to showPodcaster and expands the groups; a null payload or a failed
 * request shows the no-network view instead.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.TaskCallback;
import com.lannorix.lib.api2.model.AlbumDetail;

final class AlbumDetailCallback extends TaskCallback {
    final PodcastHomePageActivity activity;

    AlbumDetailCallback(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        // Skips all UI work once the activity is already closing.
        if (activity.isFinishing()) {
            return;
        }
        // 请求成功获取Detail对象并填充Header
        activity.trackListView.setVisibility(View.VISIBLE);
        AlbumDetail detail = (AlbumDetail) result.getData();
        if (detail == null) {
            PodcastHomePageActivity.showNoNetView(activity);
        } else {
            PodcastHomePageActivity.showPodcaster(activity, detail);
            // Every group is expanded so all tracks show without tapping a header.
            for (int i = 0; i < activity.trackAdapter.getGroupCount(); i++) {
                activity.trackListView.expandGroup(i);
            }
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        PodcastHomePageActivity.showNoNetView(activity);
    }
}
