/*
 * Plain stand-in for Umeng's feedback conversation under its obfuscated name com.umeng.fb.a.a_2. There is no feedback
 * server: a(c) (sync) answers the sync listener, on the main thread, with the developer replies that a run handed to
 * receiveDevReply(...) since the last sync (an empty list when there are none); the conversation keeps the messages
 * that the feedback screen sends and the replies that a sync delivered.
 */
package com.umeng.fb.a;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    private static final List<com.umeng.fb.a.c> PENDING = new ArrayList<com.umeng.fb.a.c>();
    private static final List<String> MESSAGES = new ArrayList<String>();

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
            for (com.umeng.fb.a.c reply : replies) {
                MESSAGES.add(reply.content);
            }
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

    /** A message that the user sent from the feedback screen. */
    public static void send(String text) {
        synchronized (PENDING) {
            MESSAGES.add(text);
        }
    }

    /** The conversation so far, oldest first. */
    public static List<String> messages() {
        synchronized (PENDING) {
            return new ArrayList<String>(MESSAGES);
        }
    }
}
