/*
 * Keeps string values on disk under their keys, one file each, and tracks their sizes in an
 * access-ordered map. open wipes the directory when the stored version differs, and the
 * constructor rebuilds the map from file times. get and commit update the map; a commit that
 * overflows MAX_SIZE or reaches SWEEP_AFTER hands the cache to the shared flusher thread. That
 * thread runs process, isDone, finish and afterFinish as SyncTask upkeep. pending is the map while
 * open and null once closed, and every public call checks it first.
 */
package com.lannorix.lib.api2.task;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 磁盘缓存: one text value per key, one file per entry in the cache directory, least recently used
 * entries dropped beyond MAX_SIZE. The directory is emptied when the app version changes.
 */
public final class DiskCache extends SyncTask {
	/**
	 * 10 MiB, that is 10,485,760 bytes of file content.
	 */
	static final long MAX_SIZE = 10 * 1024 * 1024;
	/** Overwritten or dropped entries after which the directory is swept of stray files. */
	static final int SWEEP_AFTER = 100;
	private static final String VERSION_FILE = "version";
	private static final String TEMP_SUFFIX = ".tmp";
	/**
	 * One thread for all caches, so upkeep jobs run one after another.
	 */
	private static final ExecutorService flusher = Executors.newSingleThreadExecutor();

	private final File directory;
	/** key → byte size, in access order. */
	private final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>(0, 0.75f, true);
	/**
	 * Sum of the byte sizes held in entries.
	 */
	private long size = 0;
	private int redundantOpCount = 0;

	public static DiskCache open(File directory, int appVersion) throws IOException {
		directory.mkdirs();
		File versionFile = new File(directory, VERSION_FILE);
		String version = String.valueOf(appVersion);
		// With appVersion 12 and a version file holding "11", every file is deleted, the version
		// file included, and "12" is written back.
		if (!versionFile.exists() || !version.equals(read(versionFile))) {
			for (File file : list(directory)) {
				file.delete();
			}
			write(versionFile, version);
		}
		return new DiskCache(directory);
	}

	private DiskCache(File directory) {
		this.directory = directory;
		File[] files = list(directory);
		// Oldest first, so the least recently used entries sit at the front of the access-ordered
		// map, as they did before the cache was reopened.
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File file : files) {
			String name = file.getName();
			if (name.endsWith(TEMP_SUFFIX)) {
				// Leftover temp files are counted so that a later sweep removes them.
				redundantOpCount++;
			} else if (!VERSION_FILE.equals(name)) {
				entries.put(name, file.length());
				size += file.length();
			}
		}
		pending = entries;
	}

	public synchronized Snapshot get(String key) throws IOException {
		checkNotClosed();
		// The map lookup also marks the key as most recently used.
		if (entries.get(key) == null) {
			return null;
		}
		File file = new File(directory, key);
		// Touching the file keeps that order across a reopen, since the constructor sorts by
		// modification time.
		file.setLastModified(System.currentTimeMillis());
		return new Snapshot(read(file));
	}

	public synchronized Editor edit(String key) throws IOException {
		checkNotClosed();
		return new Editor(key);
	}

	public synchronized void close() {
		pending = null;
	}

	public synchronized boolean isClosed() {
		return pending == null;
	}

	private synchronized void commit(String key, String value) throws IOException {
		checkNotClosed();
		// Writing to a temp file first means a failed write does not leave a partial value under
		// the key.
		File temp = new File(directory, key + TEMP_SUFFIX);
		write(temp, value);
		File file = new File(directory, key);
		if (!temp.renameTo(file)) {
			throw new IOException("cannot store " + key);
		}
		// put on an existing key replaces its size and moves it to the newest end; the old size is
		// subtracted below.
		Long old = entries.put(key, file.length());
		if (old != null) {
			size -= old;
			redundantOpCount++;
		}
		size += file.length();
		// Example: at 10,485,000 bytes, a new 2,000-byte value brings the total to 10,487,000,
		// which is over MAX_SIZE, so a flush is submitted.
		if (size > MAX_SIZE || redundantOpCount >= SWEEP_AFTER) {
			flusher.submit(new FlushCallable(this));
		}
	}

	/** Drops the least recently used entries until the cache fits MAX_SIZE. */
	@Override
	void process() {
		// Iteration starts at the least recently used entry; each removal deletes the file, lowers
		// size and counts as redundant.
		Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
		while (size > MAX_SIZE && it.hasNext()) {
			Map.Entry<String, Long> eldest = it.next();
			new File(directory, eldest.getKey()).delete();
			size -= eldest.getValue();
			it.remove();
			redundantOpCount++;
		}
	}

	@Override
	boolean isDone() {
		// Tells the upkeep to run finish only after enough overwrites and drops have piled up.
		return redundantOpCount >= SWEEP_AFTER;
	}

	/** Deletes files that belong to no entry, such as temp files of failed writes. */
	@Override
	void finish() {
		for (File file : list(directory)) {
			// The version file is kept; any other name not in entries, such as a .tmp file, is
			// deleted.
			if (!VERSION_FILE.equals(file.getName()) && !entries.containsKey(file.getName())) {
				file.delete();
			}
		}
	}

	@Override
	void afterFinish() {
		// Starts counting again after a sweep.
		redundantOpCount = 0;
	}

	/** A request whose cache another request's write closed meanwhile reads and writes nothing. */
	private void checkNotClosed() throws IOException {
		if (pending == null) {
			throw new IOException("cache is closed");
		}
	}

	private static File[] list(File directory) {
		File[] files = directory.listFiles();
		return files != null ? files : new File[0];
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static void write(File file, String value) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(value.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	/** 缓存值 */
	public static final class Snapshot {
		private final String value;

		Snapshot(String value) {
			this.value = value;
		}

		public String getString() {
			return value;
		}
	}

	/** 编辑: the value is stored on commit. */
	public final class Editor {
		private final String key;
		/**
		 * Starts as "", so committing without set stores an empty value.
		 */
		private String value = "";

		Editor(String key) {
			this.key = key;
		}

		public void set(String value) {
			this.value = value;
		}

		public void commit() throws IOException {
			DiskCache.this.commit(key, value);
		}
	}
}
