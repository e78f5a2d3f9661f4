/*
 * Plain stand-in for Umeng's feedback agent under its obfuscated name com.umeng.fb.k. b() answers the conversation
 * (com.umeng.fb.a.a_2). e() opens the feedback screen (ConversationActivity).
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

import com.umeng.fb.a.a_2;

public final class k {
    private static final a_2 CONVERSATION = new a_2();

    private final Context context;

    public k(Context context) {
        this.context = context;
    }

    /** getDefaultConversation */
    public a_2 b() {
        return CONVERSATION;
    }

    /** startFeedbackActivity */
    public void e() {
        context.startActivity(new Intent(context, ConversationActivity.class));
    }
}
