/*
 * On click, asks the player activity, when there is one, to refresh after a delay, and in every
 * case calls the application's allowMobileDownload.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;

/**
 * 点击监听：通知播放页并更新应用状态
 */
final class PlayClickListener implements View.OnClickListener {

    final PlayFragment fragment;

    PlayClickListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.playerActivity != null) {
            fragment.playerActivity.refreshAfterDelay();
        }
        LannoRixApplication.allowMobileDownload();
    }
}
