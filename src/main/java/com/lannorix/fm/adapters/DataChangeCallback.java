/*
 * Callback with a single method, used to signal that data has changed.
 */
package com.lannorix.fm.adapters;

public interface DataChangeCallback {

	void onDataChanged();

}
