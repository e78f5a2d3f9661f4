/*
 * Opens ImageShowerActivity from the adapter's context for a comment author's avatar. It passes
 * the author's getWebsite value, the same value CommentAdapter loads the avatar from, under the
 * "userHeaderUrl" extra.
 */
package com.lannorix.fm.adapters;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.activity.ImageShowerActivity;
import com.lannorix.lib.api2.model.ProgramInfo;

final class CommentAvatarClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final ProgramInfo comment;

    CommentAvatarClickListener(CommentAdapter adapter, ProgramInfo comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, ImageShowerActivity.class);
        intent.putExtra("userHeaderUrl", comment.getWebsite());
        adapter.context.startActivity(intent);
    }
}
