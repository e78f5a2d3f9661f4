/*
 * Plain stand-in for Umeng's feedback agent under its obfuscated name com.umeng.fb.k. b() answers the conversation
 * (com.umeng.fb.a.a_2). e() would open the SDK's own feedback screen, which is not stood in: it does nothing.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.a.a_2;

public final class k {
    private static final a_2 CONVERSATION = new a_2();

    public k(Context context) {
    }

    /** getDefaultConversation */
    public a_2 b() {
        return CONVERSATION;
    }

    /** startFeedbackActivity (no feedback screen here). */
    public void e() {
    }
}
