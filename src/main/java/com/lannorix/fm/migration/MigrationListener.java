/*
 * Callbacks for per-item progress, the end of file moves and overall completion.
 */
package com.lannorix.fm.migration;

public interface MigrationListener {

    public void onRenameDone();

    public void onProgress(int processed, int total);

    public void onComplete();
}
