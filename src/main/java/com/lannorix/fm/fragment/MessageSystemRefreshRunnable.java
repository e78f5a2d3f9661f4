/*
 * Runnable that stops MessageSystemFragment's list refresh indicator through onRefreshComplete,
 * with no activity check.
 */
package com.lannorix.fm.fragment;

final class MessageSystemRefreshRunnable implements Runnable {

    final MessageSystemFragment fragment;

    MessageSystemRefreshRunnable(MessageSystemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.listView.onRefreshComplete();
    }
}
