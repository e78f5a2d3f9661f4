package com.lannorix.lib.api2;

/**
 * 解析结果
 */
public interface ResponseParser {
	/**
	 * 解析数据，返回请求结果
	 * 
	 * @param response
	 * @return
	 */
	public ApiResult parse(String response);
}
