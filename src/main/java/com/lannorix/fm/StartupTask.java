/*
 * A Runnable that runs StorageHelper.initStorage for its application, so storage setup happens on
 * whichever thread executes it.
 */
package com.lannorix.fm;

import com.lannorix.lib.util.StorageHelper;

final class StartupTask implements Runnable {
    final LannoRixApplication application;

    StartupTask(LannoRixApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        StorageHelper.initStorage(application);
    }

}
