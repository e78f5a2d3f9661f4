/*
 * Builds the auto-scrolling banner at the top of the home page and holds the state its helper
 * classes share. createView sizes the pager to the screen width, attaches the image adapter, draws
 * the dots, registers page, tap and touch listeners and starts auto-scroll. A scheduled task
 * advances currentPage every four seconds and posts a message, so BannerMessageCallback moves the
 * pager on the handler's thread. setListener must be called before any page change, because page
 * changes call the listener directly.
 */
package com.lannorix.fm.home;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.ImageViewPagerAdapter;
import com.lannorix.fm.widget.ChildViewPager;
import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.util.CommonUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class HomeBannerView extends BaseCard
{
	List<ProgramInfo2> items;
	Context context;
	/**
	 * Null until createView runs, and the auto-scroll task does nothing while it is null.
	 */
	ChildViewPager viewPager = null;
	/**
	 * Written by the scheduler thread and by the pager listener, and read by the message callback.
	 */
	int currentPage;
	private int startPosition;
	PageSelectListener listener = null;

	public final void setListener(PageSelectListener listener)
	{
		this.listener = listener;
	}

	private HomeBannerView(Context context, List<ProgramInfo2> items)
	{
		this.context = context;
		this.items = items;
	}

	public HomeBannerView(Context context, List<ProgramInfo2> items, int startPosition) {
		this(context, items);
		this.startPosition = startPosition;
	}

	public interface PageSelectListener
	{
		public void onPageSelected(int position);
	}

    public final View createView()
    {
		View view = LayoutInflater.from(context).inflate(R.layout.home_listview_recommend_layout, null);
		viewPager = (ChildViewPager) view.findViewById(R.id.image_viewpager);
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		// Keeps a 640:350 aspect ratio with integer division; e.g. a screen 1080 pixels wide gives
		// a height of 590.
		int recommendHeight = width * 350 / 640;
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(width, Float.valueOf(recommendHeight).intValue());
		viewPager.setLayoutParams(ll);
		ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(context, items);
		viewPager.setAdapter(adapter);

		final LinearLayout dotsLayout = (LinearLayout) view.findViewById(R.id.dots_layout);

		updateDots(viewPager, items, dotsLayout);

		viewPager.setOnPageChangeListener(new BannerPageListener(this,dotsLayout));

		viewPager.setTapListener(new BannerClickHandler(this));
		viewPager.setOnTouchListener(new BannerTouchListener(this));
		Log.i("current", startPosition + "");
		// start away from the first page so the banner can be swiped in both directions
		if (startPosition == 0){
			viewPager.setCurrentItem(items.size() * 10);
		}else{
			viewPager.setCurrentItem(startPosition);
		}
		startAutoScroll();
        return view;
    }

	/**
	 * Rebuilds the dot row from scratch with one 6 dp dot and 6 dp side margins per item, marking
	 * the dot at pager position modulo item count; e.g. 4 items at position 41 mark dot 1.
	 */
	final void updateDots(ChildViewPager viewPager, List<ProgramInfo2> items, LinearLayout dotsLayout)
	{
		int currentItem = viewPager.getCurrentItem();
		int itemIndex = 0;

	    if (items.size() != 0) {
	    	itemIndex = currentItem % items.size();
	    }

	    // With an empty list the index stays 0, this check fails and the old dots stay.
	    if (itemIndex < items.size()) {
	      dotsLayout.removeAllViews();
	      for (int i = 0; i < items.size(); i++) {
	    	  ImageView imageView = new ImageView(context);
		      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonUtils.dpToPx(6.0f), CommonUtils.dpToPx(6.0f));
		      lp.setMargins(CommonUtils.dpToPx(6.0f), 0, CommonUtils.dpToPx(6.0f), 0);
		      imageView.setLayoutParams(lp);
		      if (i == itemIndex) {
		    	  imageView.setBackgroundResource(R.drawable.shp_bg_dot_selected_banner);
		      } else {
		    	  imageView.setBackgroundResource(R.drawable.shp_bg_dot_unselected_banner);
		      }
		      dotsLayout.addView(imageView);
			
	      }
	    }
	}
	
	/**
	 * Replaces the stored scheduler with a new one on each call; the first advance runs four
	 * seconds later, then every four seconds.
	 */
	public final void startAutoScroll() {
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new AutoScrollTask(), 4, 4, TimeUnit.SECONDS);
	}

	private ScheduledExecutorService scheduler;

	/**
	 * Bound to the looper of the thread that builds this object, which is where the callback runs.
	 */
	private Handler handler = new Handler(new BannerMessageCallback(this));

	public final void stopAutoScroll() {
		if (scheduler != null) {
			scheduler.shutdown();
		}
	}

	private final class AutoScrollTask implements Runnable {

		public final void run() {
			if (viewPager == null) {
				return;
			}

			synchronized (viewPager) {
				// Wraps at the adapter's page count; e.g. with a count of 50, page 49 is followed
				// by 0.
				currentPage = (currentPage + 1) % viewPager.getAdapter().getCount();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

}
