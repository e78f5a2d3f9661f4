/*
 * Opens the fragment's ad item on click. URL type 0 opens a web view titled with the description,
 * and type 1 queues an app download from the ad URL. Any other type, or a missing ad item, does
 * nothing.
 */
package com.lannorix.fm.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lannorix.fm.activity.WebViewActivity;
import com.lannorix.fm.services.DownloadAppService;
import com.lannorix.lib.api2.model.AppItem;

/**
 * 节目列表点击处理类
 */
final class ProgramActionClickListener implements View.OnClickListener {

    final MyProgramFragment fragment;

    ProgramActionClickListener(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.adItem != null) {
            String adTitle = fragment.adItem.getDescription();
            String adUrl = fragment.adItem.getUrl();
            int type = fragment.adItem.getUrlType();
            if (type == 0) {
                // The web view opens only when both the description and the URL are non-empty.
                if (!TextUtils.isEmpty(adTitle) && !TextUtils.isEmpty(adUrl)) {
                    WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(adUrl, adTitle);
                    params.setNetTitleEnable(true);
                    WebViewActivity.start(fragment.getActivity(), params);
                }
            } else if (type == 1) {
                // The app item is built here with a fixed id and title; only its install address
                // comes from the ad.
                AppItem appItem = new AppItem();
                appItem.setId(1024);
                appItem.markInstalled();
                appItem.setTitle("示例电台");
                appItem.setInstallAddress(adUrl);
                DownloadAppService.enqueueDownload(
                        fragment.getActivity(), appItem);
            }
        }
    }
}
