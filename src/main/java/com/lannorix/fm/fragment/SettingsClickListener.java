/*
 * Opens the settings screen on click, but only when the adapter exists and is not in edit mode, so
 * settings stay closed while albums are being edited.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.activity.SettingActivity;

/**
 * 点击设置按钮时的响应事件
 */
final class SettingsClickListener implements View.OnClickListener {

    final MyProgramFragment fragment;

    SettingsClickListener(MyProgramFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.albumAdapter != null && !fragment.albumAdapter.isEditMode()) {
            SettingActivity.start(fragment.getActivity());
        }
    }
}
