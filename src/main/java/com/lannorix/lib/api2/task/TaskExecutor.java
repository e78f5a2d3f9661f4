package com.lannorix.lib.api2.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool on which API tasks run.
 */
public final class TaskExecutor {
	private static final ExecutorService executor = Executors.newFixedThreadPool(5);

	private TaskExecutor() {
	}

	public static Executor getExecutor() {
		return executor;
	}
}
