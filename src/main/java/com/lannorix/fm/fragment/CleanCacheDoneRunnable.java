/*
 * Last step of the cache wipe, posted through the settings fragment's handler. It re-measures the
 * files directory, shows its formatted size in cacheTotal and shows a centred success toast.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.util.FileUtils;
import com.lannorix.lib.util.ToastUtils;

final class CleanCacheDoneRunnable implements Runnable {
    final CleanCacheRunnable parent;

    CleanCacheDoneRunnable(CleanCacheRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Skipped when the fragment was detached during the wipe, because every later step needs
        // the activity.
        if (parent.parent.fragment.getActivity() == null) return;

        //总的缓存
        parent.parent.fragment.cacheTotal.setText(FileUtils.formatSize(FileUtils.folderSize(parent.parent.fragment.getActivity().getFilesDir())));
        ToastUtils.showCenterToast(parent.parent.fragment.getActivity(), true, parent.parent.fragment.getActivity().getString(R.string.set_clean_success));
    }
}
