/*
 * Runnable that stops MessageMeFragment's message list refresh indicator by calling
 * onRefreshComplete, with no activity check.
 */
package com.lannorix.fm.fragment;

final class MessageMeRefreshRunnable implements Runnable {

    final MessageMeFragment fragment;

    MessageMeRefreshRunnable(MessageMeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        fragment.messageListView.onRefreshComplete();
    }
}
