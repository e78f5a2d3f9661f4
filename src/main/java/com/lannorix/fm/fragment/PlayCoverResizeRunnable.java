/*
 * Sets the album image's height to three quarters of its current width using integer division: a
 * width of 401 gives 1203 / 4 = 300. It must run after layout, because a zero width yields a zero
 * height.
 */
package com.lannorix.fm.fragment;

import android.view.ViewGroup;

/**
 * 封面尺寸改变回调类
 */
final class PlayCoverResizeRunnable implements Runnable {

    final PlayFragment fragment;

    PlayCoverResizeRunnable(PlayFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        int width = fragment.albumImage.getWidth();
        int height = width * 3 / 4;
        ViewGroup.LayoutParams params = fragment.albumImage.getLayoutParams();
        params.height = height;
        fragment.albumImage.setLayoutParams(params);
        fragment.albumImage.invalidate();
    }
}
