/*
 * Applies the page chosen by the auto-scroll task on the handler's thread, jumping the pager
 * without animation and notifying the page listener.
 */
package com.lannorix.fm.home;

import android.os.Handler;
import android.os.Message;

final class BannerMessageCallback implements Handler.Callback
{
	final HomeBannerView owner;

	BannerMessageCallback(HomeBannerView owner) {
		this.owner = owner;
	}

	public final boolean handleMessage(Message msg) {
		@SuppressWarnings("unused")
		int count = msg.what;
		if (owner.viewPager != null) {
			owner.viewPager.setCurrentItem(owner.currentPage, false);
			owner.listener.onPageSelected(owner.currentPage);
		}
		
		return false;
	}

}
