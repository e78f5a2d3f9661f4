/*
 * Opens ImageShowerActivity for a reply's user in CommentReplyAdapter, passing the user's
 * getWebsite() value as the "userHeaderUrl" extra. The value is read when the click happens, not
 * when the listener is built.
 */
package com.lannorix.fm.adapters;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.activity.ImageShowerActivity;
import com.lannorix.lib.api2.model.ProgramInfo;

final class ReplyAvatarClickListener implements View.OnClickListener {

    final ProgramInfo user;
    final CommentReplyAdapter adapter;

    ReplyAvatarClickListener(CommentReplyAdapter adapter, ProgramInfo user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, ImageShowerActivity.class);
        intent.putExtra("userHeaderUrl", user.getWebsite());
        adapter.context.startActivity(intent);
    }
}
