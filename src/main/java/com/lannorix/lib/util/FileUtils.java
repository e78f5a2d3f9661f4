/*
 * Static file helpers: reading an app-private file into a string, human-readable size text,
 * recursive size sums and deletion over directory trees, free and total space from StatFs, and a
 * blocking APK download into the update directory. The methods are independent, except that
 * downloadApk first asks getContentLength for the server's size over a separate connection. It
 * then decides whether to download, writes the body through a RandomAccessFile, and records the
 * finished file's path in preferences.
 */
package com.lannorix.lib.util;

import android.content.Context;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.lannorix.fm.storage.PrefsStore;
import com.lannorix.fm.storage.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public final class FileUtils {
    /**
     * Returns "" when the file cannot be opened, but null when readStream hits an IOException
     * mid-read, so callers see two different failure values.
     */
    public static String readFileText(Context mContext, String fileName) {
        String result = "";
        try {
            result = readStream(mContext.openFileInput(fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the stream in 512-byte chunks into memory and decodes it with the platform default
     * charset through toString; the finally block closes the stream on every path.
     */
    private static String readStream(FileInputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] b = new byte[512];
            int i = 0;
            while ((i = is.read(b)) != -1) {
                bo.write(b, 0, i);
            }
            bo.close();
            is.close();
            return bo.toString();
        } catch (java.io.IOException e) {
            Log.i("FileTest", e.getMessage());
            return null;
        } finally {
            try {
                is.close();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get the format size of the file.
     */
    public static String formatSize(long size) {
        // The pattern "#.0" always prints one decimal: 1536 gives "1.5 KB" and 500 gives "500.0
        // B". Zero is special-cased to "0 KB".
        DecimalFormat ggf = new DecimalFormat("#.0");
        double s;
        if (size == 0) {
            return "0 KB";
        } else if (size < 1024) {
            s = (double) size; // divide by 1
            return ggf.format(s) + " B";
        } else if (size < 1024 * 1024) {
            s = size / 1024.0;
            return ggf.format(s) + " KB";
        } else if (size < 1024 * 1024 * 1024) {
            s = size / (1024.0 * 1024.0);
            return ggf.format(s) + " MB";
        } else {
            s = size / (1024.0 * 1024.0 * 1024.0);
            return ggf.format(s) + " GB";
        }
    }

    /**
     * check the size of matched files.
     */
    public static long sizeOfFilesWithSuffix(File directory, String suffix) {
        // Sums matching files through all subdirectories; the suffix match is case-sensitive,
        // directory entries add nothing themselves, and null or non-directory input gives 0.
        long size = 0;
        if (directory == null || !directory.isDirectory()) {
            return size;
        }

        // listFiles returns null when the directory cannot be read, which ends the walk at this
        // level.
        File[] files = directory.listFiles();
        if (files == null) {
            return size;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(suffix)) {
                size += file.length();
            } else if (file.isDirectory()) {
                size += sizeOfFilesWithSuffix(file, suffix);
            }
        }

        return size;
    }

    /**
     * 获取文件夹大小的方法,包括文件夹下面的内容.
     */
    public static long folderSize(File folder) {
        // Unlike sizeOfFilesWithSuffix, this also adds each subdirectory's own length; the top
        // folder's own entry is not counted.
        long foldersize = 0;
        if (folder != null && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file != null) {
                        if (file.isFile()) {
                            foldersize += file.length();
                        } else if (file.isDirectory()) {
                            foldersize += file.length() + folderSize(file);
                        }
                    }
                }
            }
        }
        return foldersize;
    }

    /**
     * check for the available space on sdcard.
     */
    public static long availableSpace(File path) {
        // Returns 0 when StatFs rejects the path; the two counts are multiplied as longs.
        long space = 0;
        StatFs stat;

        try {
            stat = new StatFs(path.getAbsolutePath());
        } catch (IllegalArgumentException e) {
            return space;
        }

        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        space = blockSize * availableBlocks;
        return space;
    }

    public static long totalSpace(File path) {
        long space = 0;
        StatFs stat;

        // There is no catch here, so an IllegalArgumentException from StatFs reaches the caller,
        // unlike in availableSpace.
        stat = new StatFs(path.getAbsolutePath());

        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        space = blockSize * totalBlocks;
        return space;
    }

    /**
     * Recursively delete files and folders.
     */
    public static boolean deleteRecursive(File directory) {
        // The &= keeps going after a failure, so every entry is tried. The result is true only if
        // all deletions, the directory itself included, succeed; input that is not an existing
        // directory gives false.
        boolean successful = true;
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return false;
        }

        File[] files = directory.listFiles();
        // When the listing fails, this returns true without removing the directory.
        if (files == null) {
            return successful;
        }

        for (File file : files) {
            if (file != null) {
                if (file.isDirectory()) {
                    successful &= deleteRecursive(file);
                } else {
                    successful &= file.delete();
                }
            }
        }

        successful &= directory.delete();
        return successful;
    }

    /**
     * Runs network I/O on the calling thread, and Android throws NetworkOnMainThreadException on
     * the main thread, so this must be called from a background thread; each setup failure returns
     * quietly.
     */
    public static void downloadApk(String downLoadUrl) {
        if (TextUtils.isEmpty(downLoadUrl)) {
            return;
        }
        Log.i("install_fm", "开始下载");
        final String dir = StoragePaths.getInstance().getUpdateDir();
        try {
            // The mkdirs result is not checked; if the directory is missing, opening the
            // RandomAccessFile below fails and the method returns.
            new File(dir).mkdirs();
        } catch (Exception e1) {
            return;
        }
        File file = new File(dir, "lannorix_fm.apk");
        long downloadSize = 0;
        if (file.exists()) {
            file.length();
        }

        int fileContentlength = getContentLength(downLoadUrl);
        // Downloads only when the server's length exceeds downloadSize; getContentLength gives -1
        // for a missing header and 0 on error, and both skip the download.
        final boolean download = downloadSize < fileContentlength;
        InputStream is = null;
        if (download) {
            URL url = null;
            try {
                url = new URL(downLoadUrl);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
                return;
            }
            HttpURLConnection httpConnection = null;
            try {
                httpConnection = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            RandomAccessFile randomFile;
            try {
                randomFile = new RandomAccessFile(file, "rw");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                httpConnection.disconnect();
                return;
            }
            try {
                if (download) {
                    is = httpConnection.getInputStream();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Without an input stream, the file and connection are released before returning.
            if (is == null) {
                try {
                    randomFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                httpConnection.disconnect();
                return;
            }

            try {
                // Truncating to downloadSize and seeking there makes writing start at that offset;
                // with 0, earlier file contents are discarded.
                randomFile.setLength(downloadSize);
                randomFile.seek(downloadSize);
            } catch (IOException e) {
                e.printStackTrace();
            }

            byte[] buff = new byte[1024];

            int len = 0;
            boolean completed = false;
            try {
                // Reads in 1 KB chunks until read returns -1; the > 0 test also stops on a
                // zero-length read.
                while ((len = is.read(buff, 0, 1024)) > 0) {
                    randomFile.write(buff, 0, len);
                    downloadSize += len;
                    Message.obtain();
                    if (fileContentlength > 0) {
                        Float.valueOf(100L * downloadSize / fileContentlength).intValue();
                    }

                }
                completed = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The path and the is_show flag are saved only when the loop ended without an
                // IOException.
                if (completed) {
                    Log.i("install_fm", "下载完成");
                    String path = file.getAbsolutePath();
                    PrefsStore prefs = StoragePaths.getPrefs("lannorix_apk");
                    prefs.putString("apk_path", path);
                    prefs.putBoolean("is_show", true);
                    prefs.apply();
                }
            }

            // The file, the stream and the connection are each closed on their own, so a failure
            // closing one does not skip the others.
            try {
                randomFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    /**
     * Uses a separate connection only for the size; getContentLength connects implicitly, and any
     * exception leaves the result at 0.
     */
    private static int getContentLength(String downloadurl) {
        URL url;
        int contentLength = 0;
        try {
            url = new URL(downloadurl);
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            contentLength = httpConnection.getContentLength();
            httpConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentLength;
    }
}
