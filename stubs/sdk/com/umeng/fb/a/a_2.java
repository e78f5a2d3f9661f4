/*
 * Plain stand-in for Umeng's feedback conversation under its obfuscated name com.umeng.fb.a.a_2. There is no feedback
 * server: a(c) (sync) answers the sync listener, on the main thread, with the developer replies that a run handed to
 * receiveDevReply(...) since the last sync (an empty list when there are none).
 */
package com.umeng.fb.a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    private static final List<com.umeng.fb.a.c> PENDING = new ArrayList<com.umeng.fb.a.c>();

    /** The sync listener. */
    public interface c {
        /** The user's replies were sent. */
        void a();

        /** The developer replies received. */
        void a(List<com.umeng.fb.a.c> devReplies);
    }

    /** sync */
    public void a(final c listener) {
        final List<com.umeng.fb.a.c> replies;
        synchronized (PENDING) {
            replies = new ArrayList<com.umeng.fb.a.c>(PENDING);
            PENDING.clear();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(replies);
            }
        });
    }

    /** A developer reply that the next sync delivers. */
    public static void receiveDevReply(String content) {
        synchronized (PENDING) {
            PENDING.add(new com.umeng.fb.a.c(content));
        }
    }
}
