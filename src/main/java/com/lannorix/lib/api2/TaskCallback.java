package com.lannorix.lib.api2;

/**
 * 结果回调
 */
public abstract class TaskCallback {
	/**
	 * 完成结果
	 * @param response 上一步操作的返回结果
	 */
	public void onFinished(ApiResult response) {

	}

	/**
	 * 请求成功
	 * 
	 * @param response
	 */
	public abstract void onSuccess(ApiResult response);

	/**
	 * 请求失败
	 * 
	 * @param response
	 */
	public abstract void onFailure(ApiResult response);

	/**
	 * 内置数据返回
	 * 
	 * @param response
	 */
	public void onNetworkLoaded(ApiResult response) {

	}

	/**
	 * 缓存返回
	 * 
	 * @param response
	 */
	public void onCacheLoaded(ApiResult response) {

	}
}
