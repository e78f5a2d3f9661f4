package com.lannorix.lib.api2;

import java.util.Map;

/**
 * Supplies values added to every request, and receives GET error logs through storeSession.
 */
public interface ApiConfig {
	/**
	 * 手机ID
	 */
	public String getMobileKey();

	/**
	 * 用户ID
	 */
	public String getUserKey();

	/**
	 * 添加必要参数
	 */
	public Map<String, String> getExtraParams();

	/**
	 * APP的密钥
	 * 
	 * @return
	 */
	public String getAppSecret();

	/**
	 * 记录请求错误信息
	 * 
	 * @param data
	 */
	public void storeSession(String data);
}
