/*
 * Looks up the app's distribution channel on a background thread and passes it to the StatService
 * statistics library, also turning that library's debug mode off.
 */
package com.lannorix.fm.activity;

import com.baidu.mobstat.StatService;
import com.lannorix.lib.api2.task.ChannelHelper;

final class SplashChannelThread extends Thread {
	final SplashActivity activity;
	
	SplashChannelThread(SplashActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		String channel = ChannelHelper.getChannel(activity);
		// 设置百度统计的渠道
        StatService.setAppChannel(activity, channel, true);
        // 关闭debug模式
        StatService.setDebugOn(false);
		super.run();
	}
}
