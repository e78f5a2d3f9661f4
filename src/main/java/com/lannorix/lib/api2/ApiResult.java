/*
 * Carries one request outcome: an integer result code, a message and an untyped payload, filled in
 * by a ResponseParser or built directly as an error.
 */
package com.lannorix.lib.api2;

public final class ApiResult {

	private int code;
	private String message;
	private Object data;

	/**
	 * Both constructors start at code -1, which HttpTask treats as failure because only code 0
	 * counts as success.
	 */
	public ApiResult() {
		this.code = -1;
	}

	public ApiResult(String message) {
		this.code = -1;
		this.message = message;
	}

	@SuppressWarnings("unchecked")
	public final <ResultData> ResultData getData() {
		return (ResultData) this.data;
	}

	public final void setData(Object data) {
		this.data = data;
	}

	/**
	 * 返回返回码
	 * 
	 * @return
	 */
	public final int getCode() {
		return code;
	}

	/**
	 * 获取消息
	 * 
	 * @return
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * 设置结果代码
	 * 
	 * @param code
	 */
	public final void setCode(int code) {
		this.code = code;
	}

	/**
	 * 设置消息
	 * 
	 * @param message
	 */
	public final void setMessage(String message) {
		this.message = message;
	}
}
