/*
 * Queues every track of one album for download as an ApiTask. runTask takes the first album,
 * broadcasts an update of type 8, and adds each track that is not already queued, but only when
 * external storage is available, is mounted, and the queue holds fewer than 500 tasks. Each skip
 * reason has its own counter. Progress is published at most once per 500 ms; afterwards it
 * broadcasts type 14 and calls the API client's downloadContent with the album id. onTaskStart
 * shows the loading dialog, onTaskProgress updates its text, and onTaskFinished dismisses it and
 * toasts each non-zero counter. The counters are fields filled by runTask and read by
 * onTaskFinished, so one instance serves one run.
 */
package com.lannorix.fm.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.downloadmgr.DownloadManager;
import com.lannorix.fm.downloadmgr.DownloadService;
import com.lannorix.fm.downloadmgr.storage.StorageUtils;
import com.lannorix.fm.widget.LoadingDialog;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.util.ToastUtils;

import java.util.List;

public class GetDownloadAllAlbum extends ApiTask {

    private Context context;
    private LoadingDialog loadingDialog;
    private int addedCount = 0;
    /**
     * Tracks skipped because StorageUtils reported external storage unavailable.
     */
    private int sdcardOutCount = 0;
    /**
     * Tracks skipped because external storage was available but not mounted.
     */
    private int sdcardWriteOutCount = 0;
    /**
     * Tracks skipped because the queue already held 500 or more tasks.
     */
    private int queueFullCount = 0;
    private DownloadManager downloadQueue;
    /**
     * Caller-supplied total shown as the denominator in the dialog text.
     */
    private int totalCount;

    public GetDownloadAllAlbum(Context context, int totalCount) {
        this.context = context;
        this.totalCount = totalCount;
        loadingDialog = new LoadingDialog(context, context.getString(R.string.album_dialog_load_title));
        downloadQueue = DownloadService.getInstance(context);
    }

    @Override
    protected final Object runTask(Object[] o) {

        // Only the first element is used; with a null or empty array, album stays null and the
        // method returns null without broadcasting or queueing.
        Album[] albums = (Album[]) o;
        Album album = null;
        int albumId = 0;

        if(albums != null && albums.length > 0) {
            album = albums[0];
            albumId = album.getId();
        }

        // A negative id is turned positive, for example -42 becomes 42; zero stays zero.
        if(1 > albumId)
            albumId = Math.abs(albumId);
        if(album != null) {
            List<Track> trackList = album.getTracks();
            // This play count is published as the second progress value, but onTaskProgress reads
            // only the first value and shows totalCount instead.
            int total = album.getPlayCount();

            if(album != null && null != trackList) {
                Intent i = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
                i.putExtra("type", 8);
                i.putExtra("data_album", album);
                context.sendBroadcast(i);
                long startTime = System.currentTimeMillis();
                for(int k = 0; k < trackList.size(); k++) {
                    Track tmpTrack = trackList.get(k);

                    // Already-queued tracks are skipped before the storage checks, so they never
                    // add to the skip counters.
                    if(downloadQueue.isTrackQueued(tmpTrack, album)) {
                        addedCount++;
                        continue;
                    }
                    // 检查存储卡状态及队列容量
                    if(!StorageUtils.isExternalStorageAvailable()) {
                        sdcardOutCount++;
                        continue;
                    } else if(!StorageUtils.isExternalStorageMounted()) {
                        sdcardWriteOutCount++;
                        continue;
                    } else if(downloadQueue.getAllTaskCount() >= 500) {
                    	queueFullCount++;
                    	continue;
                    }
                    downloadQueue.addTrack(tmpTrack, album);
                    // 每隔500毫秒以上更新一次进度
                    long currentTime = System.currentTimeMillis();
                    // startTime is set before the loop, so progress is published only after more
                    // than 500 ms since the start or the last publish. The value k + 1 is the
                    // position in the list, including skipped tracks.
                    if(currentTime - startTime > 500) {
                        startTime = currentTime;
                        publishTaskProgress(Integer.valueOf(k + 1), Integer.valueOf(total));
                    }
                }

                // The same intent variable is reused for the completion broadcast, type 14.
                i = new Intent("com.lannorix.fm.download.DownloadService.UpdateUi");
                i.putExtra("type", 14);
                i.putExtra("data_album", album);
                context.sendBroadcast(i);
                // 添加专辑下载
                ApiConfig.initClient().downloadContent(LannoRixApplication.getInstance(), 0L, albumId);
            }
        }
        return album;
    }

    @Override
    protected final void onTaskFinished(Object o) {

        // If the activity is finishing, this returns before the dialog is dismissed, no toasts are
        // shown, and the superclass callback is not called.
        Album album = (Album) o;
        if(context != null && context instanceof Activity) {
            if(((Activity) context).isFinishing()) {
                return;
            }
        }
        if(null != loadingDialog) {
            try {
                if(context != null && context instanceof Activity) {
                    if(!((Activity) context).isFinishing()) {
                        loadingDialog.dismiss();
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        if(album != null && context != null) {
            // The toasts appear only when the album's play count is positive. Each counter is
            // substituted into its format string, and the final centre toast is shown even if
            // every track was skipped.
            if(album.getPlayCount() > 0) {

                if(sdcardOutCount > 0) {
                    Toast.makeText(context, String.format(context.getString(R.string.album_toast_sdcard_out_queue), sdcardOutCount), Toast.LENGTH_SHORT).show();
                }

                if(sdcardWriteOutCount > 0) {
                    Toast.makeText(context, String.format(context.getString(R.string.album_toast_sdcard_write_out_queue), sdcardWriteOutCount), Toast.LENGTH_SHORT).show();
                }

                if(queueFullCount > 0) {
                	Toast.makeText(context, String.format(context.getString(R.string.album_toast_queue_out_queue), queueFullCount), Toast.LENGTH_SHORT).show();
                }

                ToastUtils.showCenterToast(context, true, context.getString(R.string.album_toast_tack_in_queue));
            }
        }
        super.onTaskFinished(album);
    }

    @Override
    protected final void onTaskStart() {

        loadingDialog.setProgressText(context.getString(R.string.album_dialog_load_title));
        // Failures while showing the dialog are ignored, so the task continues without it.
        try {
            loadingDialog.show();
        } catch(Exception e) {
        }
        super.onTaskStart();
    }

    @Override
    protected final void onTaskProgress(Object... values) {

        if(null == values) {
            return;
        }
        // count defaults to 0 when the first value is missing or not an Integer.
        int count = 0;
        if(values.length > 0 && values[0] instanceof Integer) {
            count = (Integer) values[0];
        }

        if(loadingDialog != null) {
            loadingDialog.setProgressText(String.format(context.getString(R.string.album_dialog_load_content), count, totalCount));
        }
        super.onTaskProgress(values);
    }

}
