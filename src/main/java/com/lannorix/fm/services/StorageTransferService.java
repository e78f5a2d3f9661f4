/*
 * Runs a storage transfer chosen by the transferType extra and shows its progress in a
 * notification. onCreate builds the notification builder and a PendingIntent opening MainActivity,
 * and onStartCommand sets the title and hands the work to CutTrackToSdCardThread or
 * CutTrackFromSdCardThread. The copy helpers copy each file, advance the notification count and
 * delete the source once the copy checks out, while countFiles counts a folder tree recursively.
 */
package com.lannorix.fm.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageTransferService extends Service {
    private NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;

    int totalFileCount = 0;
    int movedFileCount = 0;
    private PendingIntent contentIntent;
    StoragePaths storage;
    private Handler stopHandler = new StorageTransferHandler(this);

    public static boolean transferring = false;

    @Override
    public void onCreate() {
        storage = StoragePaths.getInstance();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        // NEW_TASK is needed to start an activity from outside an activity, SINGLE_TOP reuses a
        // MainActivity already on top, and the extras select tab index 4.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("tabIndex", 4);
        notificationIntent.putExtra("switchTab", true);
        contentIntent =
                PendingIntent.getActivity(this, 0, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts no transfer and asks the system not to restart the service.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        Toast.makeText(this, "正在为您搬家，在上方通知栏可以看到进度哦！", Toast.LENGTH_LONG).show();
        // Any value other than 1, including a missing extra, takes the else branch.
        int transferType = intent.getIntExtra("transferType", 0); // 默认是转移到内部存储
        if (transferType == 1) { // 转移到外置存储
            notificationBuilder.setContentTitle("正在转移到外置存储卡...")
                    .setSmallIcon(R.drawable.ic_launcher);
            notificationBuilder.setContentIntent(contentIntent);
            CutTrackToSdCardThread thread = new CutTrackToSdCardThread(this);
            thread.start();
        } else { // 从外置存储转移到内置存储
            notificationBuilder.setContentTitle("正在转移到内置存储卡...")
                    .setSmallIcon(R.drawable.ic_launcher);
            notificationBuilder.setContentIntent(contentIntent);
            CutTrackFromSdCardThread thread = new CutTrackFromSdCardThread(this);
            thread.start();
        }

        // If the process is killed, the system restarts the service and redelivers this intent,
        // which starts the chosen thread again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 统计在指定目录下的文件总数
     * 
     * @param path 要进行统计的路径
     * @return 文件数量
     */
    final int countFiles(String path) {
        // Counts only non-directory entries, recursing into subfolders; a missing or unreadable
        // path gives listFiles null and counts 0. E.g. two files plus a subfolder holding three
        // gives 5.
        File folder = new File(path);
        File fList[] = folder.listFiles();
        int num = 0;
        if (fList != null) {
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].isDirectory()) {
                    num += countFiles(fList[i].getAbsolutePath());
                } else {
                    num++;
                }
            }
        }
        return num;
    }

    final void transferFiles() {
        // Scans only the top level of the external root for files whose names end in "dt", copying
        // each into the external tracks directory and deleting the original once the copy is
        // complete.
        String oriDirectoryName = StoragePaths.getExternalRootPath();

        File oriFolder = new File(oriDirectoryName);
        String destDirectoryName = null;
        // The destination is set only when at least one storage is known and external storage is
        // usable.
        if (storage.getStorageCount() > 0 && StoragePaths.isExternalStorageUsable()) {
            destDirectoryName = storage.getExternalTracksDir();
        }
        File fList[] = oriFolder.listFiles();
        if (fList != null) {
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].isFile() && fList[i].toString().endsWith("dt")) {
                    File destFolder = new File(destDirectoryName);
                    if (!destFolder.exists()) {
                        destFolder.mkdirs();
                    }
                    copyFile(oriDirectoryName + File.separator + fList[i].getName(),
                            destDirectoryName + File.separator + fList[i].getName());

                    // Progress advances once per matching file whether or not the copy worked,
                    // since copyFile reports no failure.
                    updateProgress();
                    deleteIfCopied(fList[i], new File(destFolder, fList[i].getName()));
                }
            }
        }

    }

    /**
     * 单个文件复制
     */
    static void copyFile(String oldPath, String newPath) {
        try {
            // Null paths return silently and I/O errors are printed and swallowed, so a caller can
            // detect a failed copy only by checking the destination, as deleteIfCopied does.
            if (oldPath == null || newPath == null) {
                return;
            }
            File newFile = new File(newPath);
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            int byteread = 0; // 读取的字节数
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(oldPath);
                out = new FileOutputStream(newPath);

                // Copies 1024 bytes at a time; the last write uses only the count read, and -1
                // marks end of file.
                byte[] buffer = new byte[1024];

                while ((byteread = in.read(buffer)) != -1) {
                    out.write(buffer, 0, byteread);
                }
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes the source only when its copy stands at full length, so a failed copy loses nothing.
     */
    static void deleteIfCopied(File source, File copy) {
        if (copy.exists() && copy.length() == source.length()) {
            source.delete();
        }
    }

    final void updateProgress() {
        // movedFileCount is pre-incremented, so the first call shows 1; e.g. total 4 after three
        // calls reads "3/4". With total 0 the text is blanked and the notification cancels itself
        // when tapped.
        notificationBuilder.setProgress(totalFileCount, ++movedFileCount, false);
        if (totalFileCount != 0) {
            notificationBuilder.setContentText("已转移/总文件数：" + movedFileCount + "/"
                    + totalFileCount + "");
        } else {
            notificationBuilder.setContentText("");
            notificationBuilder.setAutoCancel(true);
        }
        // A fixed id makes every call replace the same notification instead of adding another.
        notificationManager.notify(1111111, notificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
