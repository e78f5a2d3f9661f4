package com.lannorix.fm.activity;

import com.lannorix.statistics.HttpUploader;

import java.io.File;

/** Task which hands the test image on the SD card to the statistics module. */
final class AboutSaveTestImageTask implements Runnable {
	final AboutActivity activity;
	
	AboutSaveTestImageTask(AboutActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Uses the fixed path /sdcard/test.jpg and runs on whichever thread calls run.
		HttpUploader.uploadImage(new File("/sdcard/", "test.jpg"));
	}
}
