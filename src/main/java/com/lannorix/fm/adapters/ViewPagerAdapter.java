/*
 * Pager adapter over copies of the page titles and views taken at construction. The page count
 * follows titles, so pageViews needs at least as many entries as titles. Each page wraps its view
 * in a new FrameLayout that fills the container.
 */
package com.lannorix.fm.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter
{
    private List<CharSequence> titles = new ArrayList<CharSequence>();
    private List<View> pageViews = new ArrayList<View>();

    @Override
    public int getCount()
    {
        return titles.size();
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
    public int getItemPosition(Object object)
    {
        // The superclass returns POSITION_UNCHANGED, so notifyDataSetChanged leaves existing pages
        // in place.
        return super.getItemPosition(object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        FrameLayout frameLayout = new FrameLayout(container.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        frameLayout.removeAllViews();
        View view = (View)this.pageViews.get(position);
        // A view still held by the FrameLayout from an earlier instantiation has to be detached
        // first, since addView throws when the child already has a parent.
        if (view != null && view.getParent() != null)
        {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup)
            {
                ViewGroup vg = (ViewGroup)parent;
                vg.removeAllViews();
            }
        }
        frameLayout.addView((View)this.pageViews.get(position));
        container.addView(frameLayout, layoutParams);
        return frameLayout;
    }

    public ViewPagerAdapter(List<CharSequence> titles, List<View> pageViews)
    {
        // Null or empty titles leave the adapter with no pages.
        if (titles != null && titles.size() > 0)
        {
            this.titles.addAll(titles);
        }
        if (pageViews.size() > 0)
        {
            this.pageViews.addAll(pageViews);
        }
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Positions past the end of the title list get an empty title.
        return position < titles.size() ? (CharSequence)titles.get(position) : "";
    }

}
