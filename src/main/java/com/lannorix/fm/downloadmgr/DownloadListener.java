/*
 * Callback contract a download task reports to: progress updates, pauses, failures with their
 * cause, and completion.
 */
package com.lannorix.fm.downloadmgr;

public interface DownloadListener {

    /**
     * 下载中任务出现暂停异常
     */
    void onPause();

    /**
     * 更新当前任务进度
     */
    void updateProcess(DownloadTask task);

    /**
     * 下载中任务出现异常
     */
    void onError(DownloadTask task, Throwable throwable);

    /**
     * 下载任务完成
     */
    void onComplete(DownloadTask task);

}
