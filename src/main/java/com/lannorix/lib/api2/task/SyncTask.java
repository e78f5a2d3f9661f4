package com.lannorix.lib.api2.task;

/**
 * Upkeep that FlushCallable runs in the background under the object's own lock: process, and when
 * that leaves the object in need of it, finish and afterFinish.
 */
abstract class SyncTask {
	/** What there is to keep up; null once the object is closed. */
	Object pending;

	abstract void process() throws Exception;

	abstract boolean isDone();

	abstract void finish() throws Exception;

	abstract void afterFinish();
}
