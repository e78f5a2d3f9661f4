/*
 * Static HTTP and storage helpers used by HttpTask: multipart POST, GET with error logging, asset
 * reads, and a disk cache shared through one static DiskCache instance. Each network call builds
 * its own ApiHttpClient with redirects enabled and shuts it down in finally, decoding gzip bodies
 * line by line and plain bodies through readStream. readCache and writeCache are synchronized and
 * go through openCache, which reopens the cache whenever it is missing or closed.
 */
package com.lannorix.lib.api2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lannorix.lib.api2.task.ApiHttpClient;
import com.lannorix.lib.api2.task.DiskCache;
import com.lannorix.lib.api2.task.FormatUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * 基础操作类库
 */
public final class HttpUtil {
	// //////////////////////////////////////////
	// 公共函数
	// //////////////////////////////////////////
	/**
	 * POST请求
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws IOException
	 */
	public static String postForm(String url, Map<String, String> params,
			Map<String, File> files) throws IOException {
		if (ApiClient.isEnabled()) {
			Log.d("API", "http post start : " + url);
		}

		String response = "";

		final ApiHttpClient client = ApiHttpClient.create("android/exampleapp");
		// 支持302
		HttpClientParams.setRedirecting(client.getParams(), true);

		final HttpPost post = new HttpPost(url);

		final MultipartEntity entity = new MultipartEntity();
		// Each value is sent as a text part in the platform default charset; String.valueOf turns
		// a null value into the text null.
		if (params != null) {
			for (String key : params.keySet()) {
				try {
					entity.addPart(key, new StringBody(String.valueOf(params.get(key)),
							Charset.defaultCharset()));

					if (ApiClient.isEnabled()) {
						Log.d("API", " sam  name    " + key + "va  "
								+ String.valueOf(params.get(key)));
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
		}

		if (files != null) {
			for (String key : files.keySet()) {
				File file = files.get(key);
				// Null or nonexistent files are skipped instead of failing the upload.
				if (file != null && file.exists()) {
					entity.addPart(key, new FileBody(file));
				}
			}
		}

		try {
			post.setEntity(entity);

			if (ApiClient.isEnabled()) {
				Log.d("API", "POST_URL:" + post.getURI());
			}

			// 执行请求
			HttpResponse httpResponse = client.execute(post);

			StatusLine status = httpResponse.getStatusLine();

			if (status != null) {
				int resultCode = status.getStatusCode();
				if (ApiClient.isEnabled()) {
					Log.d("API", "http post statusCode : " + resultCode);
				}

				// Only a 2xx status has its body read; any other status leaves the response empty.
				if (resultCode / 100 == 2) {
					HttpEntity httpEntity = httpResponse.getEntity();
					Header contentEncoding = httpEntity.getContentEncoding();

					// A Content-Encoding that does not contain gzip leaves the response empty;
					// only a missing header falls through to readStream.
					if (contentEncoding != null) {
						if (contentEncoding.getValue().contains("gzip")) {
							GZIPInputStream zis = new GZIPInputStream(
									httpEntity.getContent());
							InputStreamReader isr = new InputStreamReader(zis,
									getCharset(httpEntity));
							BufferedReader reader = new BufferedReader(isr);

							StringBuilder sb = new StringBuilder();
							String line = null;

							// Lines are rejoined with \r\n, so a body a\nb comes back as
							// a\r\nb\r\n, with a trailing terminator and line endings normalized.
							while ((line = reader.readLine()) != null) {
								sb.append(line);
								sb.append("\r\n");
							}

							isr.close();
							zis.close();

							response = sb.toString();
						}
					} else {
						// 读取网络请求
						InputStream stream = httpEntity.getContent();

						response = readStream(stream);
					}
				}
			}
		} catch (Exception e) {
			// Failures inside the try are logged, not thrown. The caller gets "".
			Log.d("API", "http post Exception : " + e.getMessage());
		} finally {
			// Aborting and shutting down in finally releases the connection on every outcome,
			// since each call owns its client.
			post.abort();

			client.shutdown();

			if (ApiClient.isEnabled()) {
				Log.d("API", "http post response : " + response);
			}

			if (ApiClient.isEnabled()) {
				Log.d("API", "http post end : " + url);
			}
		}

		return response;
	}

	/**
	 * 模拟GET请求
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static String httpGet(String url, ApiConfig config)
			throws IOException {
		if (ApiClient.isEnabled()) {
			Log.d("API", "httpget start : " + url);
		}

		String response = "";

		final ApiHttpClient client = ApiHttpClient.create("android/exampleapp");
		// 支持302
		HttpClientParams.setRedirecting(client.getParams(), true);

		// 创建请求地址
		final HttpGet get = new HttpGet(url);

		try {
			// 执行请求
			HttpResponse httpResponse = client.execute(get);

			StatusLine status = httpResponse.getStatusLine();

			if (status != null) {
				int resultCode = status.getStatusCode();
				if (ApiClient.isEnabled()) {
					Log.d("API", "http statusCode : " + resultCode);
				}

				// 读取网络请求
				final HttpEntity httpEntity = httpResponse.getEntity();
				final Header contentEncoding = httpEntity.getContentEncoding();

				if (contentEncoding != null) {
					if (contentEncoding.getValue().contains("gzip")) {
						// 如果支持GZIP
						GZIPInputStream zis = new GZIPInputStream(
								httpEntity.getContent());
						InputStreamReader isr = new InputStreamReader(zis,
								getCharset(httpEntity));
						BufferedReader reader = new BufferedReader(isr);

						StringBuilder sb = new StringBuilder();
						String line = null;

						while ((line = reader.readLine()) != null) {
							sb.append(line);
							sb.append("\r\n");
						}

						isr.close();
						zis.close();

						response = sb.toString();
					}
				} else {
					// 读取网络请求
					InputStream stream = httpEntity.getContent();

					response = readStream(stream);
				}

				if (ApiClient.isEnabled()) {
					Log.d("API", "httpget response : " + response);
				}

				// Statuses outside 2xx other than 404 are logged through storeSession and then
				// cleared, so HttpTask sees an empty reply and builds an error result; a 404 body
				// is returned for the parser to handle.
				if (resultCode / 100 != 2 && resultCode != 404) {
					// 如果出错，则写入网络错误日志
					if (config != null) {
						config.storeSession("API ERROR.(" + resultCode + ")"
								+ url + "\r\n" + response);
					}

					response = "";
				}
			}
		} catch (Exception e) {
			Log.d("API", "http post Exception : " + e.getMessage());
		} finally {
			get.abort();

			client.shutdown();

			if (ApiClient.isEnabled()) {
				Log.d("API", "httpget end : " + url);
			}
		}

		return response;
	}

	/**
	 * 读取内置文件
	 * 
	 * @param context
	 * @param file
	 * @return
	 * @throws IOException
	 */
	public static String readAsset(Context context, String file)
			throws IOException {
		if (ApiClient.isEnabled()) {
			Log.d("API", "assetget start: " + file);
		}

		String response = "";

		// 从 asset 中读取数据
		InputStream stream = context.getAssets().open(file);

		// AssetManager.open throws IOException for a missing asset before this try, which HttpTask
		// catches; the stream is closed even when reading fails.
		try {
			response = readStream(stream);
		} finally {
			stream.close();
		}

		if (ApiClient.isEnabled()) {
			Log.d("API", "assetget end : " + file);
		}

		return response;
	}

	/**
	 * 从本地读取内容
	 * 
	 * @return
	 * @throws IOException
	 */
	public static synchronized String readCache(Context context, String name)
			throws IOException {
		if (ApiClient.isEnabled()) {
			Log.d("API", "cacheget start: " + name);
		}

		String response = "";

		final DiskCache cache = openCache(context);

		if (cache != null) {
			// Entries are keyed by the decimal text of the name's hashCode, so a hash of -42 gives
			// key -42; writeCache derives its key the same way, which makes the two match.
			DiskCache.Snapshot cached = cache.get(name.hashCode() + "");

			if (cached != null) {
				response = cached.getString();

				if (ApiClient.isEnabled()) {
					Log.d("API", "cacheget end : " + name);
				}

				return response;
			}
		}

		if (ApiClient.isEnabled()) {
			Log.d("API", "cacheget end : fail");
		}

		// An empty string means no cache or no entry, which HttpTask treats as a miss.
		return response;
	}

	/**
	 * 写入本地缓存
	 * 
	 * @param context
	 * @param name
	 * @param response
	 */
	public static synchronized void writeCache(Context context, String name, String response)
			throws IOException {
		if (ApiClient.isEnabled()) {
			Log.d("API", "cacheput start : " + name);
		}

		final DiskCache cache = openCache(context);

		if (cache != null) {
			// edit may return null, in which case nothing is written but the cache is still
			// closed.
			DiskCache.Editor editor = cache.edit(name.hashCode() + "");

			if (editor != null) {
				editor.set(response);

				editor.commit();
			}

			// Closing here makes the next openCache call reopen it, while readCache leaves the
			// instance open.
			cache.close();
		}

		if (ApiClient.isEnabled()) {
			Log.d("API", "cacheput end : " + name);
		}
	}

	// //////////////////////////////////////////
	// 私有数据
	// //////////////////////////////////////////
	private static DiskCache cache = null;

	// //////////////////////////////////////////
	// 私有方法
	// //////////////////////////////////////////
	private static int getVersionCode(Context context) {
		// Falls back to 0 when the package lookup fails; the value is passed to DiskCache.open as
		// its version.
		int code = 0;
		try {
			code = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		return code;
	}

	private static synchronized DiskCache openCache(Context context)
			throws IOException {
		// One static instance is reused across reads and writes and recreated only when absent or
		// closed, in the http subfolder of the app cache directory.
		if (cache == null || cache.isClosed()) {
			final int version = getVersionCode(context);
			final File folder = context.getCacheDir();

			cache = DiskCache.open(new File(folder, "http"), version);
		}

		return cache;
	}

	private static String getCharset(HttpEntity entity) throws ParseException {
		if (entity == null) {
			throw new IllegalArgumentException("HTTP entity may not be null");
		}
		String charset = null;
		if (entity.getContentType() != null) {
			HeaderElement values[] = entity.getContentType().getElements();
			// Takes the charset parameter of the first Content-Type element, so text/html;
			// charset=GBK gives GBK, and falls back to UTF-8 when it is absent or blank.
			if (values.length > 0) {
				NameValuePair param = values[0].getParameterByName("charset");
				if (param != null) {
					charset = param.getValue();
				}
			}
		}
		if (FormatUtils.isBlank(charset)) {
			charset = "UTF-8";
		}
		return charset;
	}

	private static String readStream(InputStream stream) throws IOException {
		StringBuilder sb = new StringBuilder();

		if (stream != null) {
			// Bytes are decoded with the platform default charset through
			// ByteArrayOutputStream.toString, not the charset from getCharset; a null stream
			// yields an empty string.
			byte[] data = new byte[4096];
			// 先收集全部字节再解码，避免多字节字符在缓冲区边界被截断
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();

			try {
				int len;
				while ((len = stream.read(data)) != -1) {
					bytes.write(data, 0, len);
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}

			sb.append(bytes.toString());
		}

		return sb.toString();
	}
}
