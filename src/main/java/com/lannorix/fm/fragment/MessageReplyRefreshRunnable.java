/*
 * Runnable that stops the refresh indicator on MessageReplyFragment's reply list through
 * onRefreshComplete, with no activity check.
 */
package com.lannorix.fm.fragment;

final class MessageReplyRefreshRunnable implements Runnable {

    final MessageReplyFragment fragment;

    MessageReplyRefreshRunnable(MessageReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.replyListView.onRefreshComplete();
    }

}
