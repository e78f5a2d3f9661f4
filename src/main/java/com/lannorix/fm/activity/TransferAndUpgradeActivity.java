/*
 * Runs a download migration on a background thread while showing its progress, and ignores the
 * back key. onCreate binds the progress bar to its text view, creates a DownloadMigrator and
 * starts a new thread running TransferStartTask. The handler and upgradeListener are field
 * initializers, so they exist before onCreate. The handler is created on the main thread, which
 * constructs activities.
 */
package com.lannorix.fm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.migration.DownloadMigrator;
import com.lannorix.fm.migration.Migration;
import com.lannorix.fm.migration.MigrationListener;
import com.lannorix.fm.widget.IndicativeProgressBar;

public class TransferAndUpgradeActivity extends BaseStatActivity {

    Migration upgrader;
	Handler handler = new Handler();
    /**
     * The listener is built in the field initializer, so it already holds this activity when
     * onCreate starts the worker thread.
     */
    MigrationListener upgradeListener = new TransferProgressCallback(this);
    
    TextView progressText;
    IndicativeProgressBar progressBar;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_transfer_and_upgrade);
	
	progressBar = (IndicativeProgressBar) findViewById(R.id.upgrade_progress_bar); 
	progressText = (TextView) findViewById(R.id.upgrade_progress_text);
	// The bar is given its text view before the thread starts, so progress reports have a text
	// view to update.
	progressBar.setProgressText(progressText);
	
	upgrader = new DownloadMigrator();
	(new Thread(new TransferStartTask(this))).start();
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
    }
    
    /**禁用 返回键
     */
    @Override
	public void onBackPressed() {
    }
}
