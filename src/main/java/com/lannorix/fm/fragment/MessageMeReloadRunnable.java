/*
 * Runnable that ends the refresh indicator on MessageMeFragment's message list through
 * onRefreshComplete; it makes no lifecycle check.
 */
package com.lannorix.fm.fragment;

final class MessageMeReloadRunnable implements Runnable {
    
    final MessageMeFragment fragment;

    MessageMeReloadRunnable(MessageMeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        fragment.messageListView.onRefreshComplete();
    }

}
