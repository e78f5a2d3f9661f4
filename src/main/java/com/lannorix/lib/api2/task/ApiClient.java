package com.lannorix.lib.api2.task;

/**
 * The HTTP client under the name the download code uses: an ApiHttpClient, released when done.
 */
public final class ApiClient extends ApiHttpClient {

	private ApiClient(String userAgent) {
		super(userAgent);
	}

	public static ApiClient create(String userAgent) {
		return new ApiClient(userAgent);
	}

	public void release() {
		shutdown();
	}
}
