package com.lannorix.statistics;

import com.lannorix.lib.ApiConfig;
import com.lannorix.lib.api2.HttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts an image file to the backend's /statistics/image (file part "image"). Runs on the calling
 * thread; returns the answer text, "" on failure.
 */
public final class HttpUploader {
	private HttpUploader() {
	}

	public static String uploadImage(File image) {
		Map<String, File> files = new HashMap<String, File>();
		files.put("image", image);
		try {
			return HttpUtil.postForm("http://" + ApiConfig.initClient().getAppSecret() + "/statistics/image",
					new HashMap<String, String>(), files);
		} catch (IOException e) {
			return "";
		}
	}
}
