/*
 * Base class for the app's fragments that reports page enter and leave events, keyed by the
 * subclass's simple class name, on resume and pause.
 */
package com.lannorix.fm.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.lannorix.statistics.EventTracker;
import com.umeng.a.f;

public class BaseFragment extends Fragment
{
    @Override
    public void onResume() {
        f.a(getClass().getSimpleName());
        FragmentActivity activity = getActivity();
        // getActivity() can return null, and then the activity-based trackers are skipped.
        if(activity!=null)
        {
            StatService.onPageStart(activity, getClass().getSimpleName());
            EventTracker.trackEnter(activity, getClass().getSimpleName());
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        f.b(getClass().getSimpleName());
        FragmentActivity activity = getActivity();
        if(activity!=null)
        {
            StatService.onPageEnd(activity, getClass().getSimpleName());
            EventTracker.trackExit(activity, getClass().getSimpleName());
        }
        super.onPause();
    }
}
