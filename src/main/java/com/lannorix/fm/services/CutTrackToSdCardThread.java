/*
 * Moves downloaded tracks from internal storage to the external card on a background thread, the
 * reverse of the card-to-internal move. It returns early, doing nothing, when the track directory
 * is not writable or no card path is available; those returns still pass through finally, which
 * clears the shared transferring flag and stops the service. Otherwise it counts the internal
 * files, calls service.transferFiles(), and then copies loose files and files inside album folders
 * one level deep. Each source is deleted through deleteIfCopied only after its copy.
 */
package com.lannorix.fm.services;

import android.util.Log;

import com.lannorix.fm.storage.StoragePaths;

import java.io.File;

//剪切到SDCARD
final class CutTrackToSdCardThread extends Thread {
    final StorageTransferService service;
    CutTrackToSdCardThread(StorageTransferService service) {
        super();
        this.service = service;
    }

    public final void run() {
        StorageTransferService.transferring = true;

        try {
            // The writability check happens before any path lookup or counting, so a blocked
            // directory leaves the progress fields untouched.
            boolean canWriteTrackDir = false;
            if(service.storage.canWriteTrackDir()) {
                canWriteTrackDir = true;
            }
            if(!canWriteTrackDir) {
                return;
            }


            //获取内外路径
            String inner_path = service.storage.getInternalTracksDir();
            File inner = new File(inner_path);
            String extraTrack_path = null;

            if(service.storage.getStorageCount() > 0 && StoragePaths.isExternalStorageUsable()) {
                extraTrack_path = service.storage.getExternalTracksDir();
            }
            // Without a usable card there is no target, so nothing is moved.
            if(extraTrack_path == null) {
                return;
            }

            Log.d("StorageTransferService", "StorageTransferServicecutTrackToSDCard inner_path:" + inner_path);
            Log.d("StorageTransferService", "StorageTransferServicecutTrackToSDCard extraTrack_path:" + extraTrack_path);

            // The total is counted from the internal directory, which is the source in this
            // direction.
            service.totalFileCount = service.countFiles(inner_path);
            service.movedFileCount = 0;
            // transferFiles is called before the per-file loop runs; what it does is defined in
            // the service.
            service.transferFiles();
            File[] files = inner.listFiles();
            if(files != null) {
                for(int i = 0; i < files.length; i++) {

                    //如果是专辑目录下直接是音频文件，则迁移到对应目录
                    if(files[i].isFile()) {
                        // The card's track root is created only when a top-level loose file needs
                        // it; files inside album folders create their own album subdirectory
                        // below.
                        File newFile = new File(extraTrack_path);
                        if(!newFile.exists()) {
                            newFile.mkdirs();
                        }
                        StorageTransferService.copyFile(inner_path + File.separator
                                + files[i].getName(), extraTrack_path + File.separator
                                + files[i].getName());

                        service.updateProgress();
                        // A source file is deleted only after its copy is complete.
                        StorageTransferService.deleteIfCopied(files[i], new File(extraTrack_path, files[i].getName()));
                        continue;
                    }

                    //如果是专辑目录，则再遍历内部
                    File[] tracks = files[i].listFiles();
                    if(tracks == null || tracks.length == 0) {
                        continue;
                    }

                    // 遍历文件夹，迁移数据
                    for(int j = 0; j < tracks.length; j++) {

                        //处理文件
                        if(tracks[j].isFile()) {
                            // Example: inner_path "/a/tracks", album folder "x" and track "y.mp3"
                            // give "/a/tracks/x/y.mp3", which is copied to extraTrack_path +
                            // "/x/y.mp3".
                            String oldFile_path = inner_path + File.separator + files[i].getName()
                                    + File.separator + tracks[j].getName();
                            String newFolder_path = extraTrack_path + File.separator + files[i].getName();
                            File newFile = new File(newFolder_path);
                            if(!newFile.exists()) {
                                newFile.mkdirs();
                            }

                            StorageTransferService.copyFile(oldFile_path, newFolder_path
                                    + File.separator + tracks[j].getName());
                            service.updateProgress();
                            StorageTransferService.deleteIfCopied(tracks[j], new File(newFolder_path, tracks[j].getName()));
                        }
                    }
                    // File.delete succeeds on a directory only when it is empty, so an album
                    // folder with any entry left behind stays in internal storage.
                    files[i].delete();
                }
            }
            // Zero total, -1 moved and the completion title mark the finished state for the final
            // progress update.
            service.totalFileCount = 0;
            service.movedFileCount = -1;
            service.notificationBuilder.setContentTitle("转移完成！");
            service.updateProgress();

        } catch(Exception e) {
        } finally {
            StorageTransferService.transferring = false;
            service.stopSelf();
        }
    }
}
