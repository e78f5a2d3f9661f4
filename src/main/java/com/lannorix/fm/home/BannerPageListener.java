/*
 * When the pager selects a page, records it as the banner's current page, forwards it to the
 * banner's listener and redraws the dot row.
 */
package com.lannorix.fm.home;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

final class BannerPageListener implements ViewPager.OnPageChangeListener
{
	final HomeBannerView banner;
	final LinearLayout dotsLayout;

	BannerPageListener(HomeBannerView banner, LinearLayout dotsLayout) 
	{
		this.banner = banner;
		this.dotsLayout = dotsLayout;
	}

	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public final void onPageSelected(int position) {
		// Auto-scroll then continues from the page a swipe left.
		banner.currentPage = position;
		banner.listener.onPageSelected(banner.currentPage);
		banner.updateDots(banner.viewPager, banner.items, dotsLayout);
	}
	
	public final void onPageScrollStateChanged(int state) {

	}
	
}
