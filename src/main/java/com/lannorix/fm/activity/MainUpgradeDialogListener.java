/*
 * Confirm handler for the ad upgrade dialog: dismisses the dialog, shows a long toast and then
 * acts on adInfo according to its url type.
 */
package com.lannorix.fm.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.services.DownloadAppService;
import com.lannorix.lib.api2.model.AppItem;

final class MainUpgradeDialogListener implements View.OnClickListener{
    final MainActivity activity;
    MainUpgradeDialogListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onClick(View view)
    {
        Log.i("ad_tan", "升级");
        // The dialog is dismissed and the toast shown before the type is read, so every url type,
        // unknown ones included, gets both.
        activity.upgradeDialog.dismiss();
        Toast.makeText(activity, R.string.ad_toast, Toast.LENGTH_LONG).show();
        String s = activity.adInfo.getDescription();
        String s1 = activity.adInfo.getUrl();
        // Type 1 queues an app download, type 0 opens a web view with the url and description and
        // setNetTitleEnable(true), and any other type does nothing more.
        int i = activity.adInfo.getUrlType();
        // Type 1 enqueues a download under fixed id 1024, with the ad url as the install address.
        if (i == 1)
        {
            AppItem appitem = new AppItem();
            appitem.setId(1024);
            appitem.markInstalled();
            appitem.setTitle("示例FM");
            appitem.setInstallAddress(s1);
            DownloadAppService.enqueueDownload(activity, appitem);
            return;
        }
        if (i == 0)
        {
            WebViewActivity.WebViewParams webviewparams = new WebViewActivity.WebViewParams(s1, s);
            webviewparams.setNetTitleEnable(true);
            WebViewActivity.start(activity, webviewparams);
        }
    }
}
