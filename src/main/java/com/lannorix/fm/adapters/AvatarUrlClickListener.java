/*
 * Opens ImageShowerActivity when a reply avatar in ReplyMessageAdapter is tapped, passing the URL
 * captured at bind time as the "userHeaderUrl" extra, even when that URL is empty.
 */
package com.lannorix.fm.adapters;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.activity.ImageShowerActivity;

final class AvatarUrlClickListener implements View.OnClickListener {

    final String url;
    final ReplyMessageAdapter adapter;

    AvatarUrlClickListener(ReplyMessageAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, ImageShowerActivity.class);
        intent.putExtra("userHeaderUrl", url);
        adapter.context.startActivity(intent);
    }
}
