/*
 * Shows a notice with part of its text highlighted and two buttons: cancel closes the screen, and
 * confirm opens the system app-details settings page for this app's package.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.task.FormatUtils;

public class RemindActivity extends BaseStatActivity implements View.OnClickListener {

    private Button cancelButton;

    private Button ensureButton;

    private TextView attentionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remind);
        attentionText = (TextView) findViewById(R.id.attention_start);
        cancelButton = (Button) findViewById(R.id.cancle);
        ensureButton = (Button) findViewById(R.id.ensure);

        String str = getResources().getString(R.string.xiaomi_float_attention_start);
        Log.d("string","str"+str);
        SpannableStringBuilder s = new SpannableStringBuilder(str);//用于存储文字样式

        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fe7e38"));


        // Colors the characters at indices 22 through 33 (the end index 34 is exclusive). The
        // resource string must be at least 34 characters long, or setSpan throws
        // IndexOutOfBoundsException, so any new translation has to keep the highlighted words at
        // those offsets.
        s.setSpan(redSpan, 22, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        attentionText.setText(s);
        cancelButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle:
                finish();
                break;
            case R.id.ensure:
                Intent intent = new Intent();
                // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI that names the app
                // whose details page to show.
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String packageName = LannoRixApplication.getInstance().getPackageName();
                // Falls back to a fixed package name when the application reports a blank one, so
                // the URI always names a package.
                if (FormatUtils.isBlank(packageName)) {
                    packageName = "com.lannorix.fm";
                }
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
                break;
        }
    }
}
