/*
 * Loads named text data, preferring a copy in local app storage and falling back to the bundled
 * file under assets data/. It also deletes the files in the app's files directory.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.task.FormatUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public final class AssetDataLoader {

	/**
	 * 读取文本信息，先读取本地文件，为空时读取assets中data/路径下的同名文件
	 */
	public static String loadText(String fileName) {
		Context context = LannoRixApplication.getInstance().getApplicationContext();
		String text = FileUtils.readFileText(context, fileName);
		
		if (FormatUtils.isBlank(text)) {
			text = readAsset(context, fileName);
		}
		
		return text;
	}
	
	/**
	 * Every regular file directly in the files directory is deleted, since both checks lead to
	 * delete. Subdirectories are left in place.
	 */
	public static void clearCache() {
		File[] files = LannoRixApplication.getInstance().getFilesDir().listFiles();
		
		for (File file : files) {
			if (file.isFile()) {
				if (ImageTypeChecker.isImageFile(file)) {
					file.delete();
				}
				if (!ImageTypeChecker.isImageFile(file)) {
					file.delete();
				}
			}
		}
	}
	/**
	 * Decodes the asset as UTF-8. On an IOException it returns the empty string, which loadText
	 * passes back unchanged.
	 */
	private static String readAsset(Context context, String fileName) {
		String file = "data/" + fileName;
		
		AssetManager am = context.getResources().getAssets();
		String text = "";

        try {
            InputStream in = am.open(file);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            text = EncodingUtils.getString(buffer, "UTF-8");
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
       
		return text;
	}
}
