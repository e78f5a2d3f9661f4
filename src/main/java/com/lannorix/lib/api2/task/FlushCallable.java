/*
 * Runs one flush step of a SyncTask while holding the task's own monitor. It returns at once when
 * nothing is pending; otherwise it processes the task and, if that finishes it, calls finish and
 * then afterFinish.
 */
package com.lannorix.lib.api2.task;

import java.util.concurrent.Callable;

final class FlushCallable implements Callable<Void> {

    final SyncTask task;

    FlushCallable(SyncTask task) {
        this.task = task;
    }

    public final Void call() throws Exception {
        return flush();
    }

    private Void flush() throws Exception {
        synchronized (task) {
            if (task.pending == null) {
                return null;
            }

            task.process();
            if (task.isDone()) {
                task.finish();
                task.afterFinish();
            }
            return null;
        }
    }
}
