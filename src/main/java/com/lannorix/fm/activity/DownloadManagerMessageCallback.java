/*
 * Handles messages posted to the download manager's handler: code 100 redraws the task list while
 * holding the activity's lock, and code 20 closes the page once no tasks remain.
 */
package com.lannorix.fm.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 异步消息回调处理
 */
final class DownloadManagerMessageCallback implements Handler.Callback {
	/**
	 * 音频下载管理器
	 */
	final DownloadManagerActivity activity;
	
	DownloadManagerMessageCallback(DownloadManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				synchronized (activity.lock) {
					// 刷新列表
					activity.taskAdapter.notifyDataSetChanged();	
				}
				break;
			case 20:
				// 列表为空时关闭页面
				if (activity.taskAdapter.isEmpty() && !activity.isFinishing()) {
					activity.finish();
				}
				break;
			default:
				break;
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
