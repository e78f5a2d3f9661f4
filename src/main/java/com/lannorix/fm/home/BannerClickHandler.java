/*
 * On a banner tap, opens the link of the item under the current page and logs a banner_click event
 * with the item index and the id extracted from its cover.
 */
package com.lannorix.fm.home;

import com.lannorix.fm.widget.ChildViewPager;
import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.util.UrlRouter;
import com.lannorix.statistics.EventTracker;

import java.util.ArrayList;

final class BannerClickHandler implements ChildViewPager.TapListener
{
	final HomeBannerView owner;

	BannerClickHandler(HomeBannerView owner) {
		this.owner = owner;
	}

	public final void onTap() {
		int currentItem = owner.viewPager.getCurrentItem();
		int itemIndex = 0;

		if (owner.items.size() > 0) {
			// The pager page can exceed the list size, so it is reduced modulo the count; e.g.
			// page 23 with 5 items gives index 3.
			itemIndex = currentItem % owner.items.size();
		}

		ProgramInfo2 prog = owner.items.get(itemIndex);
		UrlRouter.getInstance().openUrl(owner.context, prog.getCover(), prog.getTitle());

		String id = UrlRouter.getInstance().extractId(prog.getCover());
		ArrayList<String> sparams = new ArrayList<String>();
		sparams.add(String.valueOf(itemIndex));
		sparams.add(id);
		EventTracker.recordEvent(owner.viewPager.getContext(), "home page", "banner_click", sparams);
	}
}
