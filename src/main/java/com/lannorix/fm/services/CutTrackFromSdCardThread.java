/*
 * Moves downloaded tracks from the external card's track directory back to internal storage on a
 * background thread, copying each file and then handing source and destination to
 * StorageTransferService.deleteIfCopied. Loose files at the top level and files one level inside
 * album folders are moved; sub-folders inside an album folder are not walked. Progress is reported
 * through the service's totalFileCount and movedFileCount fields. The static transferring flag
 * stays set until the finally block clears it and stops the service.
 */
package com.lannorix.fm.services;

import android.util.Log;

import com.lannorix.fm.storage.StoragePaths;

import java.io.File;

// 从SDCARD剪切
final class CutTrackFromSdCardThread extends Thread {
    final StorageTransferService service;
    CutTrackFromSdCardThread(StorageTransferService service) {
        super();
        this.service = service;
    }

    public final void run() {
        // The flag is static on the service, so it reads as set for the whole run; the finally
        // block resets it on every exit path, including exceptions.
        StorageTransferService.transferring = true;

        try {

            String inner_path = service.storage.getInternalTracksDir();
            String extraTrack_path = null;

            // The card path is looked up only when at least one storage volume is reported and
            // external storage is usable; otherwise it stays null.
            if(service.storage.getStorageCount() > 0 && StoragePaths.isExternalStorageUsable()) {
                extraTrack_path = service.storage.getExternalTracksDir();
            }

            Log.d("StorageTransferService", "StorageTransferServicecutTrackToSDCard inner_path:" + inner_path);
            Log.d("StorageTransferService", "StorageTransferServicecutTrackToSDCard extraTrack_path:" + extraTrack_path);

            // The count is taken from the card directory, which is the source here, and
            // movedFileCount restarts at zero for this run.
            service.totalFileCount = service.countFiles(extraTrack_path);
            service.movedFileCount = 0;

            File outter = new File(extraTrack_path);
            File[] files = outter.listFiles();
            if(files != null) {
                for(int i = 0; i < files.length; i++) {

                    //如果是专辑目录下直接是音频文件，则迁移到对应目录
                    if(files[i].isFile()) {

                        // A loose file keeps its name and lands directly in the internal track
                        // root.
                        StorageTransferService.copyFile(extraTrack_path + File.separator
                                + files[i].getName(), inner_path + File.separator
                                + files[i].getName());
                        service.updateProgress();
                        // The source is passed to deleteIfCopied together with its expected
                        // destination, so the delete is tied to the copy that was just made.
                        StorageTransferService.deleteIfCopied(files[i], new File(inner_path, files[i].getName()));
                        continue;
                    }

                    //如果是专辑目录，则再遍历内部
                    File[] tracks = files[i].listFiles();
                    if(tracks == null || tracks.length == 0)
                        continue;

                    // 遍历文件夹，迁移数据
                    for(int j = 0; j < tracks.length; j++) {

                        //处理文件
                        if(tracks[j].isFile()) {
                            String oldFile_path = extraTrack_path + File.separator + files[i].getName()
                                    + File.separator + tracks[j].getName();
                            String newFolder_path = inner_path + File.separator + files[i].getName();
                            File newFile = new File(newFolder_path);
                            if(!newFile.exists())
                                newFile.mkdirs();

                            StorageTransferService.copyFile(oldFile_path, newFolder_path
                                    + File.separator + tracks[j].getName());
                            service.updateProgress();
                            StorageTransferService.deleteIfCopied(tracks[j], new File(newFolder_path, tracks[j].getName()));
                        }
                    }
                    // File.delete removes a directory only when it is empty, so an album folder
                    // stays on the card if any of its entries were not removed.
                    files[i].delete();
                }
            }
            // totalFileCount 0 and movedFileCount -1, together with the new title, form the
            // finished state that the last updateProgress call shows.
            service.totalFileCount = 0;
            service.movedFileCount = -1;
            service.notificationBuilder.setContentTitle("转移完成！");
            service.updateProgress();

        } catch(Exception e) {
        } finally {
            // The service is stopped whether the loop completed or an exception was swallowed by
            // the empty catch.
            StorageTransferService.transferring = false;
            service.stopSelf();
        }
    }
}
