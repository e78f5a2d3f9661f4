/*
 * Stops the owning StorageTransferService on any message it receives, whatever the message's what
 * or contents.
 */
package com.lannorix.fm.services;

import android.os.Handler;
import android.os.Message;

final class StorageTransferHandler extends Handler {
    final StorageTransferService service;

    StorageTransferHandler(StorageTransferService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        service.stopSelf();
    }
}
