/*
 * Returns the app-specific external files directories for a subdirectory name. On KitKat and later
 * it asks the platform. Before that it builds "Android/data/<package>/files/<dirName>" under
 * primary external storage and under each path StorageHelper reports, creating directories as
 * needed.
 */
package com.lannorix.lib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.lannorix.fm.LannoRixApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * 获取应用目录中的目录，/Android/data/包名/files/
 */
public final class StorageDirs {
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static File[] getExternalDirs(Context context, String dirName) {
		File[] dirs;
		
		if(LannoRixApplication.supportsKitKat()) {
			dirs = context.getExternalFilesDirs(dirName);
		} else {
			String path = "";
			ArrayList<File> fileist = new ArrayList<File>();
			ArrayList<String> extStorgaePathList = StorageHelper.getExternalStoragePaths();
			
			// A null name becomes empty, so the path ends at "files/".
			if (dirName == null) {
				dirName = "";
			}
			path = getAppDirPath(context, dirName);
			File SDFile = new File(Environment.getExternalStorageDirectory(), path);
			
			if (! SDFile.exists() || ! SDFile.isDirectory()) {
				SDFile.mkdirs();
			}
			// The primary storage entry is always added first, even if mkdirs did not succeed.
			fileist.add(SDFile);
			
			for (String extPath : extStorgaePathList) {
				File file = new File(extPath, getAppDirPath(context, dirName));
				
				if (file.exists() && file.isDirectory()) {
					fileist.add(file);
				} else if (! file.mkdirs()) {
					continue;
				} else {
					fileist.add(file);
				}
			}
			
			dirs = fileist.toArray(new File[fileist.size()]);
		}
		
		return dirs;
	}
	
	private static String getAppDirPath(Context context, String dirName) {
		return "Android/data/" +
				context.getPackageName() +
				File.separator + "files" +
				File.separator + dirName;
	}
}
