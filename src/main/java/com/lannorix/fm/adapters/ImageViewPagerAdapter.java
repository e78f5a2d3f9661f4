/*
 * Banner pager that seems endless: it reports Integer.MAX_VALUE pages and maps each page to a
 * banner by its position modulo the list size. Each page is a new ImageView as wide as the screen,
 * with the height kept at a 640 by 350 ratio, that loads its banner through ImageLoader;
 * destroyItem removes it again, and the view itself serves as the page key.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorix.fm.R;
import com.lannorix.fm.ads.AdConfig;
import com.lannorix.lib.api2.model.ProgramInfo2;
import com.lannorix.lib.api2.task.ImageLoader;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter
{

    private Context context;
    private List<ProgramInfo2> banners;
    ImageLoader.ImageDisplayOptions displayOptions = new ImageLoader.ImageDisplayOptions(R.drawable.bg_home_banner_default,AdConfig.adHeightMini);
    
    private int screenWidth;
    private int screenHeight;
    private float itemWidth;
    private float itemHeight;
    
    public ImageViewPagerAdapter(Context context, List<ProgramInfo2> banners)
    {
        this.context = context;
        this.banners = banners;

        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels; 
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels; 
        // On a screen 1080 pixels wide the height works out to 1080 × 350 / 640 = 590.625, which
        // becomes 590 when the layout params are set.
        itemWidth = screenWidth;
    	//根据640*350计算出显示banner的高度
        itemHeight = itemWidth * 350f / 640f;
    }

    @Override
    public int getCount()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos)
    {
        // With 3 banners, page 7 shows banner 7 % 3 = 1; an empty list keeps position 0, so the
        // modulo never divides by zero.
        int position = 0;
        if(banners.size() > 0){
            position = pos % banners.size();
        }

        Context ctx = container.getContext();
        ImageView ret = new ImageView(ctx);
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = Float.valueOf(itemWidth).intValue();
        layoutParams.height = Float.valueOf(itemHeight).intValue();
        ret.setScaleType(ImageView.ScaleType.FIT_XY);
        ret.setLayoutParams(layoutParams);
        // For an empty list there is no banner, and a blank ImageView is still added so the pager
        // has a page to show.
        ProgramInfo2 banner = banners.size() > position ? banners.get(position) : null; 
        if (banner != null)
        {
        	ImageLoader.displayImage(banner.getImageUrl(), ret, displayOptions);
        }
        
        container.addView(ret);
        return ret;
    }
    
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer)
    {
        // Null observers are ignored instead of being passed to the superclass.
        if (observer != null)
        {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public Parcelable saveState()
    {
        // Returning null means the pager saves no adapter state to restore later.
        return null;
    }

}
