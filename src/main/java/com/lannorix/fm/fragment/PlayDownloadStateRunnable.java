/*
 * Marks the playing track as downloading when the download manager holds a running or pending task
 * for the same album id and track id. It then sets the track's state to 2 and switches the
 * download button to the downloading animation.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.downloadmgr.DownloadTask;

final class PlayDownloadStateRunnable implements Runnable {

    final PlayFragment fragment;

    PlayDownloadStateRunnable(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DownloadManager manager = DownloadService.getInstance(LannoRixApplication.getInstance());
        // Without a manager or a player activity there is nothing to compare against.
        if (manager == null || fragment.playerActivity == null) {
            return;
        }
        // Both loops need the album id and the track id to match. The first match in each list
        // ends that list's scan, so a track found in both lists is marked twice with the same
        // values.
        for (DownloadTask task : manager.getDownloadingTasks()) {
            //需要判断下载任务中的专辑标识和正在播放的专辑标识是否一致
            if (task.getAlbum().getId() ==
                    fragment.playerActivity.getCurrentAlbum().getId() &&
                    fragment.playerActivity.getCurrentTrack().getId() ==
                            task.getTrack().getId()) {
                fragment.playerActivity.getCurrentTrack().setDownloadState(2);// 标记为正在下载
                fragment.downloadButton.setImageResource(R.drawable.anim_frame_downloading_list_item);
                break;
            }
        }

        for (DownloadTask task : manager.getPendingTasks()) {
            //需要判断下载任务中的专辑标识和正在播放的专辑标识是否一致
            if (task.getAlbum().getId() == fragment.playerActivity.getCurrentAlbum().getId() &&
                    fragment.playerActivity.getCurrentTrack().getId() == task.getTrack().getId()) {
                fragment.playerActivity.getCurrentTrack().setDownloadState(2);// 标记为正在下载
                fragment.downloadButton.setImageResource(R.drawable.anim_frame_downloading_list_item);
                return;
            }
        }
    }
}
