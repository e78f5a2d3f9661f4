/*
 * Runs one API request and reports it through a TaskCallback: callers chain configure, setParser
 * and the optional cache or fallback setters, then call execute. executeRequest returns an
 * ApiResult that onPostExecute routes by its code, while cache and asset results are sent earlier
 * through publishProgress to onProgressUpdate. Method 1 posts a multipart form; any other value
 * takes a GET path of cache, then bundled asset, then network. commonParams merges ApiConfig keys
 * and device data into every request.
 */
package com.lannorix.lib.api2;

import android.content.Context;
import android.text.TextUtils;

import com.lannorix.lib.api2.task.ApiTask;
import com.lannorix.lib.api2.task.DeviceInfo;
import com.lannorix.lib.api2.task.FormatUtils;
import com.lannorix.lib.api2.task.TaskExecutor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpTask extends ApiTask {
	// //////////////////////////////////////////
	// 参数
	// //////////////////////////////////////////
	/** URL */
	private String url = "";
	/** 请求参数 */
	private Map<String, String> params = null;
	/** 文件参数 **/
	private Map<String, File> files = null;

	/** 请求方式：0 为 GET，1 为 POST */
	private int method = 0;
	/** 是否可读缓存 */
	private Boolean cacheRead = false;
	/** 是否可写缓存 */
	private Boolean cacheWrite = false;
	/** 内置数据文件地址 */
	private String fallbackUrl = "";
	/** 响应处理 */
	private ResponseParser parser;
	/** 结果回调 */
	private TaskCallback listener;
	private Context context;
	private ApiConfig config;

	// //////////////////////////////////////////
	// 实现函数
	// //////////////////////////////////////////
	@Override
	protected final Object doInBackground(Object[] params) {
		return executeRequest();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		final ApiResult response = (ApiResult) obj;

		super.onPostExecute(response);

		// Without a callback the result is dropped; only code 0 is success, and onFinished follows
		// whichever of onSuccess or onFailure ran.
		if (listener != null) {
			// 请求结果
			if (response.getCode() == 0) {
				listener.onSuccess(response);
			} else {
				listener.onFailure(response);
			}

			listener.onFinished(response);
		}
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		final TaskMessage[] messages = (TaskMessage[]) values;

		super.onProgressUpdate(messages);

		// Both publishProgress calls pass a single message, so only the first is read; results
		// with a nonzero code are not forwarded.
		TaskMessage message = messages[0];
		ApiResult response = message.result;

		if (listener != null && response != null && response.getCode() == 0) {
			if (message.type == TaskMessage.ASSET_OK) {
				listener.onNetworkLoaded(response);
			} else if (message.type == TaskMessage.CACHE_OK) {
				listener.onCacheLoaded(response);
			}
		}
	}

	// //////////////////////////////////////////
	// 执行
	// //////////////////////////////////////////
	private ApiResult executeRequest() {
		String response = "";
		ApiResult result = null;

		// POST needs method 1 and a non-empty URL; a POST with an empty URL falls to the GET path,
		// which ends in an error result at its network step.
		if (1 == method && !TextUtils.isEmpty(url)) {
			// 合并参数
			if (params != null) {
				// Common parameters are put after the caller's, so on POST a shared key takes the
				// common value; buildUrl merges the other way round for GET.
				params.putAll(commonParams(context));
			}
			try {
				// Only an IOException thrown by postForm triggers the single retry; an empty reply
				// does not. Any other Throwable returns an error result at once.
				try {
					response = HttpUtil.postForm(url, params, files);
				} catch (IOException e) {
					// 失败时重试一次
					try {
						response = HttpUtil.postForm(url, params, files);
					} catch (IOException e1) {
					}
				}
			} catch (Throwable e) {
				return new ApiResult("error");
			}

			if (!TextUtils.isEmpty(response) && parser != null) {
				result = parser.parse(response);
			} else {
				result = new ApiResult("error");
			}
		} else {
			// 拼装地址
			String urlWithParams = buildUrl(context, url, params);

			// //////////////////////////////////////
			// Step 1) 读取缓存数据
			// //////////////////////////////////////

			ApiResult cachedResult = null;

			// urlWithParams doubles as the cache key here and in writeCache below, so a hit needs
			// the same parameters to build an identical URL.
			if (cacheRead) {
				response = "";

				// 读取缓存
				try {
					response = HttpUtil.readCache(context, urlWithParams);
				} catch (IOException e) {
				}

				// 处理缓存
				if (parser != null && !TextUtils.isEmpty(response)) {
					// 处理响应数据
					cachedResult = parser.parse(response);

					if (cachedResult.getCode() == 0) {
						// 更新结果
						publishProgress(new TaskMessage[] { new TaskMessage(
								TaskMessage.CACHE_OK, cachedResult) });
					}
				}
			}

			// //////////////////////////////////////
			// Step 2) 读取内置数据
			// //////////////////////////////////////

			// 缓存无效时，才尝试读取内置数据
			if (!TextUtils.isEmpty(fallbackUrl)
					&& (cachedResult == null || cachedResult.getCode() != 0)) {
				// Reached only with a fallback name set and no code-0 cached result, whether
				// reading was off, the entry was empty, or it parsed with an error code.
				response = "";

				// 读取内置数据文件
				try {
					response = HttpUtil.readAsset(context, fallbackUrl);
				} catch (IOException e) {
				}

				// 处理内置数据
				ApiResult assetsResult = null;
				if (parser != null && !TextUtils.isEmpty(response)) {
					// 处理响应数据
					assetsResult = parser.parse(response);

					// An asset result is only published, never returned; the network step still
					// supplies the final result.
					if (assetsResult.getCode() == 0) {
						// 更新结果
						publishProgress(new TaskMessage[] { new TaskMessage(
								TaskMessage.ASSET_OK, assetsResult) });
					}
				}
			}

			// //////////////////////////////////////
			// Step 3) 从网络获取数据
			// //////////////////////////////////////

			if (!TextUtils.isEmpty(url)) {
				response = "";

				try {
					// Retried once on IOException; if both attempts throw, response stays empty
					// and an error result follows.
					response = HttpUtil.httpGet(urlWithParams, config);
				} catch (IOException e) {
					try {
						response = HttpUtil.httpGet(urlWithParams, config);
					} catch (IOException e1) {

					}
				}

				if (!TextUtils.isEmpty(response) && parser != null) {
					// 处理响应数据
					result = parser.parse(response);

					// Only code-0 replies are cached, as raw response text; a write failure is
					// ignored and leaves the returned result unchanged.
					if (result.getCode() == 0 && cacheWrite) {
						try {
							// 更新缓存
							HttpUtil.writeCache(context, urlWithParams, response);
						} catch (Exception e) {

						}
					}
				} else {
					result = new ApiResult("error");
				}
			} else {
				// With no URL the GET path ends in an error result even if a cache or asset result
				// was already published.
				result = new ApiResult("error");
			}
		}

		return result;
	}

	// //////////////////////////////////////////
	// 设置
	// //////////////////////////////////////////
	/**
	 * 启用缓存读取功能<br />
	 * POST请求，即使启用也不会工作
	 */
	public final HttpTask enableCacheRead() {
		this.cacheRead = true;
		return this;
	}

	/**
	 * 启用缓存写入功能<br />
	 * POST请求，即使启用也不会工作
	 */
	public final HttpTask enableCacheWrite() {
		this.cacheWrite = true;
		return this;
	}

	/**
	 * 内置数据文件地址
	 * 
	 * @param url
	 */
	public final HttpTask setFallbackUrl(String url) {
		this.fallbackUrl = url;
		return this;
	}

	/**
	 * 设置响应的处理类
	 * 
	 * @param parser
	 */
	public final HttpTask setParser(ResponseParser parser) {
		this.parser = parser;
		return this;
	}

	/**
	 * 设置请求参数
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param method
	 *            POST/GET
	 */
	public final HttpTask configure(String url, Map<String, String> params,
			Map<String, File> files, int method) {
		this.url = url;
		this.params = params;

		if (this.params == null) {
			// A null map becomes an empty one so the POST branch always has a map to merge common
			// parameters into.
			this.params = new HashMap<String, String>();
		}

		this.files = files;

		// 1 selects POST; any other value means GET.
		this.method = method;

		return this;
	}

	/**
	 * 设置请求参数
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 */
	public final HttpTask configure(String url, Map<String, String> params) {
		return configure(url, params, null, 0);
	}

	/**
	 * 执行
	 * 
	 * @param callback
	 */
	public final void execute(TaskCallback callback) {
		this.listener = callback;
		this.executeOnExecutor(TaskExecutor.getExecutor(), new Void[0]);
	}

	// //////////////////////////////////////////
	// 构造函数
	// //////////////////////////////////////////
	public HttpTask(Context context, ApiConfig config) {
		this.context = context;
		this.config = config;
	}

	// //////////////////////////////////////////
	// 私有方法
	// //////////////////////////////////////////
	private String buildUrl(Context context, String url,
			Map<String, String> params) {
		// 添加GET参数
		// 合并参数
		Map<String, String> comParams = commonParams(context);

		if (params != null) {
			comParams.putAll(params);
		}

		// Each pair is appended as &key=value and ?& is collapsed at the end: h/api with a=1
		// becomes h/api?&a=1, then h/api?a=1, while h/api?x=1 becomes h/api?x=1&a=1. Keys are not
		// encoded, and a null value leaves key= with nothing after it.
		StringBuilder builder = new StringBuilder(url);
		if (builder.indexOf("?") < 0) {
			builder.append('?');
		}
		for (Map.Entry<String, String> entry : comParams.entrySet()) {
			builder.append('&');
			builder.append(entry.getKey());
			builder.append('=');
			if (entry.getValue() != null) {
				try {
					builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					builder.append(entry.getValue());
				}
			}
		}

		return builder.toString().replace("?&", "?");
	}

	private Map<String, String> commonParams(Context context) {
		Map<String, String> parms = new HashMap<String, String>();

		// 本机ID
		final String mobileKey = config.getMobileKey();
		// mobile_key is skipped when blank, but user_key is always put, even if the config returns
		// null.
		if (!FormatUtils.isBlank(mobileKey)) {
			parms.put("mobile_key", mobileKey);
		}

		// 用户ID
		parms.put("user_key", config.getUserKey());

		// 其它2
		parms.put("platform", "android");
		parms.put("version", DeviceInfo.getAppVersion(context));
		parms.put("device_key", DeviceInfo.getDeviceKey(context));
		parms.put("package", context.getPackageName());
		parms.put("source", "example_source");

		// 增加其它参数（以方便动态添加参数）
		final Map<String, String> extraParams = config.getExtraParams();

		// Extra parameters go in last, so they replace any built-in key of the same name.
		if (extraParams != null) {
			parms.putAll(extraParams);
		}

		return parms;
	}

	// //////////////////////////////////////////
	// 静态类
	// //////////////////////////////////////////
	/**
	 * 进度消息
	 */
	public final static class TaskMessage {
		public final static int CACHE_OK = 1; // 缓存数据
		public final static int ASSET_OK = 2; // 内置数据

		int type;
		ApiResult result;

		public TaskMessage(int type, ApiResult response) {
			this.type = type;
			this.result = response;
		}
	}
}
