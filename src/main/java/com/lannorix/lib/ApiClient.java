package com.lannorix.lib;

/**
 * The API client under the name two screens use; see ApiConfig.
 */
public final class ApiClient {
	private ApiClient() {
	}

	public static com.lannorix.lib.api2.ApiClient getInstance() {
		return ApiConfig.getInstance();
	}
}
