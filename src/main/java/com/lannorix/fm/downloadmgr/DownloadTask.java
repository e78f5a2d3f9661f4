/*
 * Downloads one track's audio into a temp file beside its target file, then renames the temp file
 * to the target on success. doInBackground runs downloadFile, which retries on 3xx responses for
 * up to five requests, resumes a partial temp file with a Range header, checks free space and
 * streams the body through ProgressFile. ProgressFile publishes byte counts at most once per 500
 * ms; onProgressUpdate turns them into a percent and a speed and tells the listener, and
 * onPostExecute chooses between pause, failure and completion. pause() sets a volatile flag that
 * the copy loop checks on each pass.
 */
package com.lannorix.fm.downloadmgr;

import android.accounts.NetworkErrorException;
import android.util.Log;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.downloadmgr.exception.EmptyDownloadException;
import com.lannorix.fm.downloadmgr.exception.StorageFullException;
import com.lannorix.fm.downloadmgr.storage.DownloadChecker;
import com.lannorix.fm.downloadmgr.storage.StorageUtils;
import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.ApiClient;
import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.util.FileUtils;
import com.lannorix.lib.util.TrackFiles;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 下载任务.
 */
public class DownloadTask  extends ApiTask implements Serializable{
	/**
	 * Track and album must be non-null; track is dereferenced below, and targetFile must have a
	 * parent. The second setAlbumId call overwrites the first, so the album id ends as album.getAlbumId().
	 */
	public DownloadTask(Track track, Album album, DownloadListener listener) {
		this.album = album;
		this.track = track;
		if (track != null && album != null) {
			track.setAlbumId(album.getId());
			track.setAlbumId( album.getId());
		}
		// The temp file shares the target's directory, so the final renameTo moves it within one
		// folder.
		File targetFile = TrackFiles.getTrackFile(track);
		// Starts as the HQ audio URL and is replaced by each redirect's Location header.
		url = track.getAudioHqUrl();
		this.listener = listener;
		String fileName = TrackFiles.buildFileName(track,"dtmp");
		this.targetFile = targetFile;
		this.tempFile = new File(targetFile.getParentFile(), fileName);
	}
	
	private File tempFile;
	private File targetFile;
	private Album album;
	private Track track;
	private DownloadListener listener;
	private final int priority = 5;
	private String url;
	private long speed;
	private long progress;
	/**
	 * Full byte length; a value of -1 arriving through publishProgress marks the task failed.
	 */
	private long totalSize;
	private long downloadedBytes;
	/**
	 * Bytes already present before this run, taken from the temp file length or from the stored
	 * value the database loader sets.
	 */
	private long resumeOffset;
	private long startTime;
	private long elapsedTime;
	private DownloadTask.Status status = Status.WAITING;
	private Throwable error = null;
	private RandomAccessFile file;
	private HttpResponse response;
	private HttpGet request;
	private ApiClient httpClient;
	private long lastPercent;
	/**
	 * Volatile because pause() may run on another thread while the loop in copyStream reads it.
	 */
	private volatile boolean paused = false;

	
	public final Album getAlbum() {
		return album;
	}

	public final Track getTrack() {
		return track;
	}

	public final DownloadTask.Status getStatus() {
		return status;
	}
	
	public final void setStatus(DownloadTask.Status status) {
		this.status = status;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final long getProgress() {
		return progress;
	}

	public final long getCompletedBytes() {
		// Sum of earlier and current bytes: 300 KB resumed plus 200 KB written in this run gives
		// 500 KB.
		return downloadedBytes + resumeOffset;
	}

	public final long getTotalSize() {
		return totalSize;
	}

	public final void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public final void setResumeOffset(long size) {
		this.resumeOffset = size;
	}

	public final long getSpeed() {
		return speed;
	}

	public final DownloadListener getListener() {
		return this.listener;
	}

	@Override
	protected final void onPreExecute() {
		Log.d("DownloadTask", "download task :  on prepear  execute the task..");
		this.startTime = System.currentTimeMillis();
		this.status = DownloadTask.Status.WAITING;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return download();
	}
	
	private Long download(){
		// Stays -1 when a caught exception interrupts downloadFile, and onPostExecute treats -1 as
		// failure.
		Long result= -1L;
		Log.d("DownloadTask", "task doing the task is :" + track);
		try {
			status = Status.DOWNING;
			// Get track file
			result = downloadFile();
			return result;
		} catch (NetworkErrorException e) {
			error = e;
		} catch (EmptyDownloadException e) {
			error = e;
		} catch (StorageFullException e) {
			error = e;
		} catch (IOException e) {
			// Also catches the ConnectTimeoutException from the stall check, which is an
			// IOException subtype.
			error = e;
		} catch (IllegalStateException e) {
			error = e;
		} finally {
			// copyStream nulls httpClient after releasing it, so this only releases a client left
			// over from an earlier exit.
			if (httpClient != null) {
				httpClient.release();
			}
		}
		return result;
	}
	/**
	 * 更新显示进度.
	 */
    @Override
	protected final void onProgressUpdate(Object[] object) {
		// will update the ui accord to the current progress.
    	Integer[] progress = (Integer[]) object;
		status = Status.DOWNING;
		
		// Two shapes arrive here: {0, total} from downloadFile sets the size, and {bytesWritten}
		// from ProgressFile updates the percent.
		if (progress.length > 1) {
			totalSize = progress[1];
			// A total of -1 marks failure, but the listener hears of it only when an error was
			// already recorded.
			if (totalSize == -1) {
				status = Status.FAILED;
				if (listener != null) 
					if (error!= null )
					{
						Log.v("DownloadTask", "onProgressUpdate result == -1 Download failed." + error.getMessage());
						listener.onError(this, error);
					}
			}
		} else {
			elapsedTime = System.currentTimeMillis() - startTime;
			downloadedBytes = progress[0];
			// Example: resumeOffset 1000, downloadedBytes 500 and totalSize 3000 give 1500 * 100 /
			// 3000 = 50 percent.
			this.progress = (downloadedBytes + resumeOffset) * 100 / totalSize;

			if (elapsedTime > 0) {
				// Bytes per millisecond with integer division, so it reads 0 until the byte count
				// reaches the elapsed milliseconds; the stall check in copyStream depends on this
				// value.
				speed = downloadedBytes / elapsedTime;
			}
			
			// The listener is told only when the whole-number percent rises, not on every write.
			if (this.progress > lastPercent) {
				if (listener != null) {
					listener.updateProcess(this);
				}
			}
			lastPercent = this.progress;
		}
	}
 	
	/**
	 * 下载结束.
	 */
	@Override
	protected final void onPostExecute(Object object) {
		Long result = (Long) object;
		if (paused) {
			if (error!= null )
			Log.v("DownloadTask", "Download failed." + error.getMessage());
			if (listener != null) {
				listener.onPause();
			}
			status = Status.PAUSE;
		} else if (result == -1 || error != null) {
			if (error != null)
			Log.v("DownloadTask", "Download failed." + error.getMessage());
			// handle the error here.
			if (listener != null) {
				if (error != null)
				Log.v("DownloadTask", "onPostExecute result == -1 Download failed." + error.getMessage());
				listener.onError(this, error);
			}
			status = Status.FAILED;
			
		} else {
			// Move to target file
			tempFile.renameTo(targetFile);
			status = Status.DONE;
			if (listener != null) {
				listener.onComplete(this);
			}
		}
	}
	
	
	@Override
	public final void pause() {
		// The flag stops copyStream at its next pass and skips the incomplete-size check in
		// downloadFile.
		super.pause();
		paused = true;
		status = Status.PAUSE;
	}
	
	private long downloadFile() throws NetworkErrorException,IOException, EmptyDownloadException, StorageFullException {
		Log.v("DownloadTask", "totalSize: " + totalSize);		
		Log.d("DownloadTask", "download url: " + url);
		if (!DownloadChecker.isNetworkAvailable(LannoRixApplication.getInstance())) {
			Log.v("DownloadTask", "网络不可用。: ");
			throw new NetworkErrorException("网络不可用。");
		}
		int redirectCount = 0;
		int statusCode;
		// Each pass opens a new ApiClient; a 3xx response releases it and aborts the request
		// before the retry with the Location URL.
		do {
			httpClient = ApiClient.create("DownloadTask");
			if(FormatUtils.isBlank(url) ){
				return -1 ;
			}
			request = new HttpGet(url);
			// A finished target whose length matches totalSize returns 0 with nothing copied; a
			// target of a different length is deleted and fetched again.
			if(targetFile.exists()){
				Log.v("DownloadTask", "Output file already exists. Skipping download.");
				if(totalSize == targetFile.length())
				{
					return 0L;
				}
				else
				{
					targetFile.delete();
				}
			}
			// With a partial temp file, a HEAD request refreshes totalSize. Example: 400 bytes
			// held of 1000 adds "Range: bytes=400-" and sets resumeOffset to 400; equal sizes
			// return 0, and a temp file larger than the total is deleted.
			if (tempFile.exists()) {
				HttpHead head = new HttpHead(url);
				HttpResponse response = httpClient.execute(head);
				if (response != null && response.getEntity() != null) {
					totalSize = response.getEntity().getContentLength();
				} else {
					Header[] headers = response.getHeaders("Content-Length");
					if (headers.length > 0) {
						totalSize = Long.valueOf((headers)[0].getValue());
					}
				}
				long bytes = tempFile.length();
				Log.d("DownloadTask", "bytes=" + bytes + " -  fileFullSize== " + totalSize);
				if (totalSize == bytes) {
					return 0L;
				} else if (totalSize < bytes) {
					tempFile.delete();
				}
				
				if (totalSize > bytes) {
					request.addHeader("Range", "bytes=" + (bytes) + "-");
					resumeOffset = tempFile.length();
				}
				Log.v("DownloadTask", "File is not complete, download now.");// resume
																				// download
				
				Log.v("DownloadTask", "Temp File length:"
						+ tempFile.length()
						+ " totalSize:" + totalSize);
			}

			response = httpClient.execute(request);
			// Fills totalSize only when nothing set it yet; a Range request always has totalSize
			// above zero, so the partial body's length never replaces it.
			if (totalSize <= 0)
				totalSize = response.getEntity().getContentLength();
			statusCode = response.getStatusLine().getStatusCode();
			Log.v("DownloadTask", "Output" + "  statusCode ." + statusCode
						+ " response.getStatusLine()" + response.getStatusLine());
			
			Log.v("DownloadTask", "Output" + "  statusCode  response.getEntity().getContentLength:: ."
							+ totalSize);
		
			// After the fifth 3xx response in a row the loop exits, and the code goes on with that
			// last response.
			if (statusCode / 100 == 3 ) {
				redirectCount++;
				Header[] headers = response.getAllHeaders();
				for (Header header : headers) {
					Log.v("DownloadTask", "Output" + "  header ."
							+ header.getName() + "  : " + header.getValue());
					if ("Location".equalsIgnoreCase(header.getName())) {
						url = header.getValue();
					}
				}
				if (url != null && redirectCount < 5) {
					httpClient.release();
					request.abort();
				}

			}	
		} while ((statusCode / 100 == 3) && redirectCount < 5);
		
		Log.i("DownloadTask", "storage:" + StorageUtils.getAvailableStorageSize() + " totalSize:"
						+ totalSize);
		
		// Free space is checked on secondary storage when external storage is enabled and usable,
		// otherwise on the external root, and it is compared with the full totalSize rather than
		// only the missing bytes.
		boolean hasFullSize = true;
		int tmpFullSize = (int)totalSize;
		StoragePaths.getInstance();
		if (StoragePaths.isExternalStorageEnabled() && StoragePaths.isExternalStorageUsable()) {
			StoragePaths.getInstance();
			String exPath = StoragePaths.getSecondaryStoragePath();
			hasFullSize = FileUtils.availableSpace(new File(exPath)
					.getAbsoluteFile()) < tmpFullSize ? false
					: true;
		} else {
			String exPath = StoragePaths.getExternalRoot();
			hasFullSize = FileUtils.availableSpace(new File(exPath)
					.getAbsoluteFile()) < tmpFullSize ? false
					: true;
		}
		
		if (!hasFullSize) {
			throw new StorageFullException("SD卡没有足够空间。");

		}

		file = new ProgressFile(tempFile, "rw");
		// This two-element update hands totalSize to onProgressUpdate before any bytes are copied.
		publishProgress( new Integer[] { 0, (int)totalSize } );
		HttpEntity entity = response.getEntity();
		int bytes = copyStream(entity.getContent(), file);
		// Skipped when the size is unknown or the task is paused. Example: resumeOffset 400, 500
		// bytes copied and a total of 1000 throws "500 != 600".
		if (resumeOffset + bytes != totalSize && totalSize != -1 && !paused) {
			throw new IOException("Download incomplete: " + bytes + " != "
					+ (totalSize - resumeOffset));
		}
		Log.v("DownloadTask", "Download completed successfully.");
		return (long) bytes;
	}
	
	/**
	 * 从InputStream读取写到File中.
	 */
	private int copyStream(InputStream is, RandomAccessFile out) throws IOException, NetworkErrorException {
		if (is == null || out == null) {
			return -1;
		}
		byte[] bytes = new byte[8192];
		BufferedInputStream bis = new BufferedInputStream(is, 8192);
		int count = 0;
		int numRead = 0;
		long firstSpeedNull = -1;
		try {
			// Writing from the current end keeps the bytes from an earlier run, matching the
			// offset in the Range request.
			out.seek(out.length());
			while (!paused) {
				numRead = bis.read(bytes, 0, bytes.length);
				if (numRead == -1) {
					break;
				}
				out.write(bytes, 0, numRead);
				count += numRead;
				if (!DownloadChecker.isNetworkAvailable(LannoRixApplication.getInstance())) {
					Log.v("DownloadTask", "网络不可用。");
					throw new NetworkErrorException("网络不可用。");
				}

				// Stall detection: the first pass with speed 0 records a time, and if speed is
				// still 0 more than 30 s later a ConnectTimeoutException ends the download; any
				// nonzero speed clears the timer.
				if (speed == 0) {
					if (firstSpeedNull > 0) {
						long cur = System.currentTimeMillis();
						if (cur - firstSpeedNull > 30000L) {
							Log.v("DownloadTask", "网络连接超时。");
							throw new ConnectTimeoutException("网络连接超时。");
						}
					} else {
						firstSpeedNull = System.currentTimeMillis();
					}
				} else {
					firstSpeedNull = -1;
				}
			}
		} finally {
			// Runs on every exit, including pause, network loss and a stall, and closes the file
			// and both streams.
			httpClient.release();
			httpClient = null;
			out.close();
			bis.close();
			is.close();
		}
		
		
	
		Log.d("DownloadTask", " copy  count count  = 。 " + count);
		return count;
	}
	
	
	/**
	 * RandomAccessFile that publishes the progress while writing.
	 */
	private final class ProgressFile extends RandomAccessFile {
		/**
		 * Holds the time of the last publish and starts at construction, so the first report comes
		 * only after 500 ms of writing.
		 */
		long lastReportTime = System.currentTimeMillis();
		/**
		 * Counts every byte written through this object; each download opens a new ProgressFile,
		 * so the count matches the bytes written in this run.
		 */
		private int bytesWritten = 0;

		public ProgressFile(File file, String mode) throws FileNotFoundException {
			super(file, mode);
		}
		
		@Override
		public final void write(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			super.write(buffer, byteOffset, byteCount);
			bytesWritten += byteCount;
			long now = System.currentTimeMillis();
			// Throttled to one publish per 500 ms, so the count from the last chunks may never be
			// published.
			if (now - lastReportTime > 500L) {
				DownloadTask.this.publishProgress(new Integer[] { bytesWritten });
				lastReportTime = now;
			}
		}
	}
	/**
	 * equals 方法.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj == null || !(obj instanceof DownloadTask))
			return result;
		DownloadTask u = (DownloadTask) obj;
		// Two tasks are equal when both tracks are non-null and share an id, whatever their album
		// or status.
		if (u.track != null && this.track != null
				&& this.track.getId() == u.track.getId()) {
			result = true;
		}
		return result;
	}

	/**下载状态.  */
	public static enum Status {
		INIT(0), WAITING(2), DOWNING(3), PAUSE(4), DONE(5), FAILED(-1);

		int code;

		Status(int code) {
			this.code = code;
		}

		public static DownloadTask.Status fromCode(int code) {
			// Code 1 has no constant of its own and maps to WAITING, as does any unknown code.
			switch (code) {
			case 0:
				return INIT;
			case 1:
				return WAITING;
			case 2:
				return WAITING;
			case 3:
				return DOWNING;
			case -1:
				return FAILED;
			case 4:
				return PAUSE;			
			case 5:
				return DONE;
			
			default:
				return WAITING;
			}
		}
	}
	

}
