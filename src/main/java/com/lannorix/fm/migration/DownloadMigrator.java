/*
 * Relocates each stored download's track file, records the new path on success and adds the task
 * to the library whether or not the move worked. The listener gets onProgress per counted task,
 * then onRenameDone, then onComplete after cleanup; a null listener skips all callbacks. allMoved
 * records whether any move failed, and a single failure keeps both folders.
 */
package com.lannorix.fm.migration;

import android.content.Context;
import android.util.Log;

import com.lannorix.fm.downloadmgr.DownloadDatabase;
import com.lannorix.fm.downloadmgr.DownloadDbHelper;
import com.lannorix.fm.downloadmgr.DownloadTask;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.util.FileUtils;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Moves each downloaded track to its TrackFiles location and adds it to the library. Then it
 * clears the old download database and, once every track has moved, deletes both LannoRix folders.
 */
public class DownloadMigrator implements Migration {

    final private static String tag = DownloadMigrator.class.getSimpleName();

    @Override
    public final void migrate(Context context, MigrationListener listener) {
        // A null context ends the run before any listener callback.
        if (context == null) {
            return;
        }

        StoragePaths.getInstance();
        final DownloadDatabase db = DownloadDatabase.getInstance();
        final DownloadDbHelper dbHelper = DownloadDbHelper.getInstance();
        final ArrayList<DownloadTask> tasks = db.getAllDownloadJobs();
        boolean allMoved = true;

        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.get(i);
            // Null tasks and tasks without a track are skipped but still reported in progress.
            if (task != null && task.getTrack() != null) {
                final String srcPath = task.getTrack().getPlayUrl();
                // A task with no play path skips its progress report too, so the counts can jump;
                // e.g. reports may go from (2, 5) to (4, 5).
                if (srcPath == null) {
                    continue;
                }

                final File src = new File(srcPath);
                final File dest = TrackFiles.getTrackFile(task.getTrack());

                // rename may fail across file systems; fall back to copying
                boolean result = src.renameTo(dest);
                Log.d(tag, "rename:" + result);
                if (!result) {
                    // Copying leaves the source file where it was.
                    result = copyFile(src, dest);
                    Log.d(tag, "copy:" + result);
                }

                // A failed move keeps the old path, and the task is still added to the library
                // below.
                if (result) {
                    task.getTrack().setPlayUrl(dest.getAbsolutePath());
                } else {
                    allMoved = false;
                }

                dbHelper.addToLibrary(task);
            }

            if (listener != null) {
                // Counts are 1-based; e.g. the third of ten tasks reports (3, 10).
                listener.onProgress(i + 1, tasks.size());
            }
        }

        if (listener != null) {
            listener.onRenameDone();
        }

        // The old download database is reset even when some moves failed.
        DownloadDatabase.getInstance().reset();

        File lannorixDir;

        //移除Internal SDCard/DuoTin目录
        StoragePaths.getInstance();
        // When every track has moved, deletes the LannoRix folder on primary external storage
        // first, then the one on secondary storage.
        lannorixDir = new File(StoragePaths.getExternalRootPath(), "LannoRix");
        if (allMoved && lannorixDir.exists() && lannorixDir.isDirectory()) {
            FileUtils.deleteRecursive(lannorixDir);
        }

        //移除External SDCard/DuoTin目录
        StoragePaths.getInstance();
        lannorixDir = new File(StoragePaths.getSecondaryStoragePath(), "LannoRix");
        if (allMoved && lannorixDir.exists() && lannorixDir.isDirectory()) {
            FileUtils.deleteRecursive(lannorixDir);
        }

        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Copies in 2048-byte chunks and returns true only if every read and write finished without an
     * exception; a null dest, or one with the same absolute path as src, returns false with both
     * files untouched.
     */
    private static boolean copyFile(File src, File dest) {
        boolean result = false;
        if (dest != null && !src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(src);
                out = new FileOutputStream(dest);
                byte[] buffer = new byte[2048];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                // Reached only after end of file, so any failure mid-copy leaves the result false.
                result = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
