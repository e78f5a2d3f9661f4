/*
 * Runnable that ends the refresh indicator on MessageSystemFragment's list by calling
 * onRefreshComplete; it makes no lifecycle check.
 */
package com.lannorix.fm.fragment;

final class MessageSystemReloadRunnable implements Runnable {

    final MessageSystemFragment fragment;

    MessageSystemReloadRunnable(MessageSystemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.listView.onRefreshComplete();
    }
}
