/*
 * Contract for one migration step that reports progress through a listener.
 */
package com.lannorix.fm.migration;

import android.content.Context;

public interface Migration {

    public void migrate(Context context, MigrationListener listener);
}
