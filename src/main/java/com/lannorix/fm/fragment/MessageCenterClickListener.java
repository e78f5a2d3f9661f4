/*
 * Handles the message center entry. It reports a page event and a navigation event, then opens the
 * message center for a logged-in user or the login guide otherwise.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.MessageCenterActivity;
import com.lannorix.fm.stats.StatisticsReporter;
import com.lannorix.statistics.EventTracker;

/**
 * 消息中心事件监听器
 */
final class MessageCenterClickListener implements View.OnClickListener {

    final MyUserCenterFragment fragment;

    MessageCenterClickListener(MyUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The page event is reported before any navigation, whatever the login state.
        StatisticsReporter.reportPageEvent(fragment.getActivity(),
                StatisticsReporter.PageEventType.UserCenterPage,
                "CommentList");
        // The event label depends on the login state read from the application singleton, while
        // the navigation below reads the fragment's own app reference.
        if (LannoRixApplication.getInstance().isLoggedIn()) {
            EventTracker.recordEvent(fragment.getActivity(), "mine page after login",
                    "nav_message", null);
        } else {
            EventTracker.recordEvent(fragment.getActivity(), "mine page before login",
                    "nav_message", null);
        }
        //如果是已经登陆了的消息中心入口
        if (fragment.app.isLoggedIn()) {
            MessageCenterActivity.start(fragment.getActivity());
        } else {
            LoginGuideActivity.start(fragment.getActivity(), 202);
        }
    }
}
