/*
 * Runs the in-app update check and its dialogs. checkUpdate stores the caller's context and sends
 * a version request tagged with the UMENG_CHANNEL metadata; UpdateRequestCallback then routes the
 * reply into handleUpdateResult or the result dialogs. Depending on the update type and the
 * per-version "never show" flag, an update dialog may appear whose buttons delegate to small
 * listener classes: download through DownloadAppService, exit the app, or just close. Outcomes
 * store "not_new_version" in the default preferences and report to the optional UpdateListener.
 * Every dialog path reads the stored context, so checkUpdate must run first.
 */
package com.lannorix.lib.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.services.DownloadAppService;
import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.fm.widget.MessageDialog;
import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.model.AppItem;
import com.lannorix.lib.api2.model.UpdateInfo;

/**
 * 检测更新
 */
public final class UpdateChecker {
    /**
     * getInstance creates this on its first call, without synchronization.
     */
    private static UpdateChecker instance = null;
    UpdateListener listener;
    /**
     * Overwritten by each checkUpdate call and read by the dialogs, by downloadUpdate and by
     * ExitAppClickListener.
     */
    Context context;
    private StoragePaths prefs;
    
    public interface UpdateListener {
        void onUpdateResult(boolean hasNewVersion);
    }
    
    /**
     * These package-level entry points let UpdateRequestCallback reach the private
     * showResultDialog. Code 0 means "already latest" and 1 means "fetch error".
     */
    static void showLatestVersionDialog(UpdateChecker owner) {
        owner.showResultDialog(0);
    }
    
    static void showFetchErrorDialog(UpdateChecker owner) {
        owner.showResultDialog(1);
    }
    
    /**
     * 下载应用
     */
    static void downloadUpdate(UpdateChecker owner, UpdateInfo updateInfo) {
        // Builds the download item, titled with the app name, a space and the version name. It
        // travels in the "extra_download_app" extra with the "add_to_app_download" action, and a
        // toast naming it appears before the service starts.
        AppItem appItem = new AppItem();
        appItem.setInstallAddress(updateInfo.getChangelog());
        String versionName = (updateInfo != null ? updateInfo.getVersionName() : ""); 
        appItem.markInstalled();
        String appName = owner.context.getString(R.string.public_app_name) + " " + versionName;
        appItem.setTitle(appName);
        Intent intent = new Intent(owner.context, DownloadAppService.class);
        intent.setAction("add_to_app_download");
        intent.putExtra("extra_download_app", appItem);
        Toast.makeText(owner.context,
                owner.context.getString(R.string.public_update_download_text_prefix) + appName,
                Toast.LENGTH_SHORT).show();
        owner.context.startService(intent);
    }
    
    static void handleUpdateResult(UpdateChecker owner, UpdateInfo updateInfo, boolean showNoUpdateDialog) {
        // A null payload counts as no update. The error dialog, the listener call and the
        // preference write happen only when feedback was requested; a silent check just returns.
        if (updateInfo == null) {  
            if (showNoUpdateDialog) {
                owner.showResultDialog(1);
                if (owner.listener != null) {
                    owner.listener.onUpdateResult(false);
                }
                StoragePaths.getDefaultPrefs()
                        .putBoolean("not_new_version", false)
                        .apply();
            }
            return;
        } else {  
            // 有新版本
            if (owner.listener != null) {
                owner.listener.onUpdateResult(true);
            }
            // "not_new_version" is stored as true only here, when a newer version exists, and as
            // false on the no-update paths.
            StoragePaths.getDefaultPrefs()
                    .putBoolean("not_new_version", true)
                    .apply();
            String versionName = updateInfo.getVersionName();
            
            boolean neverShowDialog = StoragePaths
                    .getPrefs("never_show_update_dialog")
                    .getBoolean("never_show_update_dialog" + versionName, false);
            // On a manual check the dialog always shows with the checkbox and ignores the
            // never-show flag. On a silent check, ShowDialog shows it unless this version was
            // suppressed, ForceUpdate shows it without the checkbox, and any other type shows
            // nothing.
            if (showNoUpdateDialog) {
                owner.showUpdateDialog(updateInfo, true);
            } else {
                if (updateInfo.getUpdateType() == UpdateInfo.UpdateType.ShowDialog) {
                    if (!neverShowDialog) {
                        owner.showUpdateDialog(updateInfo, true);
                    }
                } else if (updateInfo.getUpdateType() == UpdateInfo.UpdateType.ForceUpdate) {
                    owner.showUpdateDialog(updateInfo, false);
                }
            }
        }
    }

    /** 
     * 获取实例
     * @return 实例
     */
    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }
    
    /**
     * 检查更新.
     * @param context context
     * @param showNoUpdateDialog 如果已是最新版本，是否弹出提示
     */
    public final void checkUpdate(Context context, boolean showNoUpdateDialog) {
        // A null context skips the whole check, so neither the callback nor the listener ever
        // fires.
        if (context != null) {
            this.context = context;
            prefs = StoragePaths.getInstance();
            String umengMode = LannoRixApplication.getMetaData("UMENG_CHANNEL");
            ApiConfig.initClient().checkVersion(context, umengMode, new UpdateRequestCallback(this, showNoUpdateDialog));
        }
    }
    
    /**
     * 显示检测结果
     * @param updateResult 0 显示已是最新版本，1 显示获取更新信息失败
     */
    private void showResultDialog(int updateResult) {
        if (updateResult == 0) {
            new MessageDialog.Builder(context)
                    .title(context.getString(R.string.public_dialog_no_update_title))
                    .message(context.getString(R.string.public_dialog_no_update_is_latest))
                    .singleButton()
                    .show();
        } else if (updateResult == 1) {
            new MessageDialog.Builder(context)
                    .title(context.getString(R.string.public_dialog_no_update_title))
                    .message(context.getString(R.string.public_dialog_no_update_get_error))
                    .singleButton()
                    .show();
        }
    }
    
    /**
     * 显示提示更新对话框.
     * @param updateInfo 更新信息
     */
    private void showUpdateDialog(final UpdateInfo updateInfo, boolean showNeverShowDialog) {
        final Dialog dialog = new Dialog(context, R.style.Theme_DialogTheme);
        dialog.setContentView(R.layout.dialog_layout);
        
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView textView = (TextView) dialog.findViewById(R.id.dialog_content);
        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        
        // Lets long content scroll inside the fixed dialog text view.
        textView.setMovementMethod(new ScrollingMovementMethod());
        
        title.setText(context.getString(R.string.public_dialog_no_update_title));
        textView.setText(updateInfo.getDownloadUrl());
        
        // The checkbox stays hidden unless requested. It starts from the stored flag for this
        // version, so reopening the dialog shows the earlier choice.
        if (showNeverShowDialog) {
            String versionName = "";
            if (updateInfo != null) {
                versionName = updateInfo.getVersionName();
            }
            PrefsStore neverShow = StoragePaths.getPrefs("never_show_update_dialog");
            final CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.checkbox);
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setChecked(neverShow.getBoolean("never_show_update_dialog"
                    + versionName, false));
            checkbox.setOnCheckedChangeListener(new NeverShowCheckListener(this, neverShow, versionName));
        }
        ok.setText(context.getString(R.string.public_dialog_update_update_now));
        ok.setOnClickListener(new UpdateNowClickListener(this, dialog, updateInfo));
        
        // ForceUpdate makes the dialog non-cancelable, so back and outside taps don't close it,
        // and turns the second button into exit. Other types get a button that only dismisses.
        if (updateInfo.getUpdateType() == UpdateInfo.UpdateType.ForceUpdate) {
            dialog.setCancelable(false);
            cancel.setText(context.getString(R.string.public_dialog_update_exit_app));
            cancel.setOnClickListener(new ExitAppClickListener(this, dialog));
        } else {
            cancel.setText(context.getString(R.string.public_dialog_update_show_later));
            cancel.setOnClickListener(new LaterClickListener(this, dialog));
        }
        
        dialog.show();
    }
    
    /**
     * 设置更新监听器
     * @param listener 监听器
     */
    public final void setListener(UpdateListener listener) {
        // The listener receives true when a newer version is found and false on each no-update or
        // failure path that reaches it.
        this.listener = listener;
    }
    
    /**
     * 清除监听器
     */
    public final void clearListener() {
        listener = null;
    }
}
