/*
 * Runnable that ends MessageReplyFragment's reply list refresh indicator by calling
 * onRefreshComplete; it makes no lifecycle check.
 */
package com.lannorix.fm.fragment;

final class MessageReplyReloadRunnable implements Runnable {

    final MessageReplyFragment fragment;

    MessageReplyReloadRunnable(MessageReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.replyListView.onRefreshComplete();
    }

}
