/*
 * Collects storage mount paths from two sources: StorageManager.getVolumePaths, reached by
 * reflection, and the dev_mount lines of /system/etc fstab files. From each list it keeps only
 * writable directories whose last path component is not a link. initStorage has to run before
 * getExternalStoragePaths uses the stored paths; until then only the SECONDARY_STORAGE environment
 * entries are returned. All state lives in static fields, and each buildStorageOptions call
 * overwrites storagePaths, storageLabels and storageCount.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import com.lannorix.lib.api2.task.FormatUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

public final class StorageHelper {
	
    /**
     * This list first holds fstab file paths, is then replaced by mount points, and is then
     * emptied by buildStorageOptions.
     */
    private static ArrayList<String> fstabFiles = new ArrayList<String>();
	private static int storageCount = 0;
    private static String[] storagePaths, storageLabels,volumePaths,mountPaths;
    
    public static ArrayList<String> getExternalStoragePaths() {
        ArrayList<String> list = new ArrayList<String>();
        // storagePaths stays null until initStorage sets it.
        if (storagePaths != null) {
            list.addAll(Arrays.asList(storagePaths));
        }
        String secondaryStoragesEnv = System.getenv("SECONDARY_STORAGE");
        if (!FormatUtils.isBlank(secondaryStoragesEnv)) {
            // A colon separates several paths, and entries containing "usb" are skipped only in
            // this branch; a single value is added even if it contains "usb".
            if (secondaryStoragesEnv.contains(":")) {
            	// 应对存在多个外置存储
            	String[] secondaryPaths = secondaryStoragesEnv.split(":");
            	for (String externalPath : secondaryPaths) {
            		if (!externalPath.contains("usb") && !list.contains(externalPath)) {
            			list.add(externalPath);
            		}
            	}
            } else {
            	if (!list.contains(secondaryStoragesEnv)) {
            		list.add(secondaryStoragesEnv);
            	} 
            }
        }
        // Removals go to this copy, so the loop below can safely iterate over list.
        ArrayList<String> result = new ArrayList<String>(list);
        // The primary external storage directory is excluded, so the result holds only additional
        // storage.
        result.remove(Environment.getExternalStorageDirectory().getAbsolutePath());
        
        // Paths that are missing or are not directories fail isDirectory and are dropped.
        for(String path  :list){
            File file = new File(path);
            if(!file.isDirectory())
                result.remove(path);
        }
        
        return result;
    } 
    
    
    public static void initStorage(Context context){    	
    	ArrayList<String> list = new ArrayList<String>(); 
    	StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
    	// If the method does not exist, paths stays null and the volume list is empty.
    	Method getVolumePathsMethod = null;
    	try {
    		getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
    	} catch (NoSuchMethodException e) {
    		e.printStackTrace();
    	}
    	String[] paths = null;
    	try {
    		paths = getVolumePathsMethod != null ? (String[]) getVolumePathsMethod.invoke(storageManager) : null;
    	} catch (IllegalArgumentException e) {
    		e.printStackTrace();
    	} catch (IllegalAccessException e) {
    		e.printStackTrace();
    	} catch (InvocationTargetException e) {
    		e.printStackTrace();
    	}
    	if(paths != null && paths.length > 0) {
    		list.addAll(Arrays.asList(paths));
    	}

    	list = removeSymlinkedPaths(list);
    	// buildStorageOptions also overwrites storagePaths with the same array it returns here.
    	volumePaths = buildStorageOptions(list);

    	// The order matters: files are listed, their mount points parsed, then filtered and built.
    	loadFstabFiles();
    	// parseMountPoints replaces the fstab file names with the mount points that they list.
    	// buildStorageOptions clears the list it receives, so fstabFiles is empty after these lines.
    	parseMountPoints();
    	fstabFiles = removeSymlinkedPaths(fstabFiles);
    	mountPaths = buildStorageOptions(fstabFiles);

    	if (volumePaths != null && mountPaths != null) {
    		int flen = volumePaths.length;
    		int len  = mountPaths.length;
    		// The volume list wins only if it is strictly longer; on a tie, for example 2 and 2,
    		// the fstab mount points are used.
    		if(flen > len){
    			storagePaths = volumePaths;
    		}else {
    			storagePaths = mountPaths;
    		}
    		storageCount = storagePaths.length;
    	}
    }
    
    private static void loadFstabFiles() { 
    	try {
    		// Each output line of the directory listing is a bare file name.
    		String tmpGetFstab = "ls /system/etc/";
    		Process process = Runtime.getRuntime().exec(tmpGetFstab);
    		InputStream inputstream = process.getInputStream();
    		InputStreamReader inputstreamreader = new InputStreamReader(inputstream);
    		BufferedReader bufferedreader = new BufferedReader(inputstreamreader);
    		while ((tmpGetFstab = bufferedreader.readLine())!=null) {
    			// Names containing ".fstab" are stored with the directory prefixed.
    			if (tmpGetFstab.contains(".fstab") && !fstabFiles.contains(tmpGetFstab)) {
    				fstabFiles.add("/system/etc/" + tmpGetFstab);
    			} 
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private static void parseMountPoints() {
    	ArrayList<String> pointsList = new ArrayList<String>();
		// "/mnt/sdcard" is always the first candidate; later duplicates are skipped.
		pointsList.add("/mnt/sdcard");
		for (int i = 0; i< fstabFiles.size(); i++) {
			Scanner scanner = null;
			try {
				scanner = new Scanner(new File(fstabFiles.get(i)));
				while (scanner.hasNext()) {
					String line = scanner.nextLine();
					if (line.startsWith("dev_mount")) {
						// The third space-separated field is the mount point; a dev_mount line
						// with fewer than three fields throws, and the catch below ends the scan
						// of that file.
						String mountPoint = line.split(" ")[2];
						if (mountPoint.contains(":")) {
							// A suffix after a colon is cut off, so "/storage/sdcard1:extra"
							// becomes "/storage/sdcard1".
							mountPoint = mountPoint.substring(0, mountPoint.indexOf(":"));
						}
						if (!mountPoint.contains("usb") && !pointsList.contains(mountPoint)) {
							pointsList.add(mountPoint);
						} 
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			} finally {
				if(scanner != null){
					scanner.close();
				}
			}
		}
		// The list of fstab file names is replaced by the mount points found.
		fstabFiles = pointsList;
    }


    
    private static ArrayList<String> removeSymlinkedPaths(ArrayList<String> pathsFile) {
    	ArrayList<String> verifiedPaths = null;
        // Null or empty input gives a new empty list, never null.
        if (pathsFile != null && !pathsFile.isEmpty()) {
        	verifiedPaths = new ArrayList<String>(pathsFile);
    		for (int i = 0; i < pathsFile.size(); i++) {
    			String path = pathsFile.get(i);
    			if (path != null) {
    				File file = new File(path);
    				try {
    					// Only existing, writable directories can be kept; anything else falls
    					// through to the removal below.
    					if (file.exists() && file.isDirectory() && file.canWrite()) {
    						// 只比较路径最后一级是否为链接
    						if (file.getParent() != null) {
    							File canonicalParent = file.getParentFile().getCanonicalFile();
    							file = new File(canonicalParent, file.getName());
    						}
    						// Equal forms mean the last component is not a link, so continue keeps
    						// the path.
    						if (file.getCanonicalFile().equals(file.getAbsoluteFile())) {
    							continue;
    						}
    					}
    					try {
    						verifiedPaths.remove(path);
    					} catch (IndexOutOfBoundsException e) {
    						e.printStackTrace();
    					}
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
    			}
    		}
        } else {
        	verifiedPaths = new ArrayList<String>();
        }
        return verifiedPaths;
    }
    
    private static String[] buildStorageOptions(ArrayList<String> pathsFile) {
    	
        // Null input returns null without touching the static fields.
        if (pathsFile == null)
            return null;
        ArrayList<String> mLabels = new ArrayList<String>();
        int baseLabel = 0;
        if (pathsFile.size() > 0) {
            // The first label depends on the API level and on whether primary storage is removable
            // or emulated; for three paths it is either "sdcard 1", "sdcard 2", "sdcard 3" or
            // "sdcard", "sdcard 1", "sdcard 2".
            if (Build.VERSION.SDK_INT < 9) {
				mLabels.add("Auto");
			} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                if (Environment.isExternalStorageRemovable()) {
                	mLabels.add("sdcard" + " " + (1));
                	baseLabel = 1;
				} else {
				    mLabels.add("sdcard");
				} 
            } else {
            	if (Environment.isExternalStorageRemovable()) {
            		if (!Environment.isExternalStorageEmulated()) {
            			mLabels.add("sdcard" + " " + (1));
            			baseLabel = 1;
            		} else {
            			mLabels.add("sdcard");
            		}
				} else {
                    mLabels.add("sdcard");
                }
            }
        }
        if (pathsFile.size() > 1) {
            for (int i = 1; i < pathsFile.size(); i++) {
            	mLabels.add("sdcard " + (i + baseLabel));
            } 
        }
        storageLabels = new String[mLabels.size()];
        mLabels.toArray(storageLabels);

        // This overwrites the shared storagePaths field on every call.
        storagePaths = new String[pathsFile.size()];
        pathsFile.toArray(storagePaths);
        // Each path gets exactly one label, so both arrays have the same length and the count
        // equals the number of paths.
        storageCount = (storageLabels.length < storagePaths.length) ? storageLabels.length : storagePaths.length;
        
        
        Log.d("StorageOptions", "TAG StorageOptions  count ===    " + storageCount);
        for(String p :storagePaths){
        	Log.d("StorageOptions", "TAG StorageOptions  paths ===   p  == " + p );
        }
        
        for(String l :storageLabels){
        	Log.d("StorageOptions", "TAG StorageOptions  count === l  ==   " + l );
        }
        // The caller's list is emptied; the returned array has already been filled from it.
        pathsFile.clear();
        return storagePaths;
    }
	
}
