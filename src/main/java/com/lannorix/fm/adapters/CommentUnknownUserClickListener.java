/*
 * Opens ImageShowerActivity from the adapter's context with no extras, for comments whose author
 * info is missing.
 */
package com.lannorix.fm.adapters;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.activity.ImageShowerActivity;

final class CommentUnknownUserClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    CommentUnknownUserClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, ImageShowerActivity.class);
        adapter.context.startActivity(intent);
    }
}
