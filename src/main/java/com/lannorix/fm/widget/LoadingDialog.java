/*
 * A progress dialog with a custom layout. Its label starts as the constructor message and can be
 * changed later.
 */
package com.lannorix.fm.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.lannorix.fm.R;

public final class LoadingDialog extends ProgressDialog {
    private String message;
    private ProgressBarText progressBar;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progressdialog_layout);
        progressBar = (ProgressBarText)findViewById(R.id.progressbar_text);
        // The message is applied here because the layout's views exist only after onCreate.
        progressBar.setLabel(message);
    }

    public final void setProgressText(String text) {
        // Before onCreate the bar is still null, so text set then is dropped rather than stored.
        // Null text is also ignored.
        if (text != null && progressBar != null) {
            progressBar.setLabel(text);
        }
    }
}
