package com.lannorix.lib.api2.task;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * HTTP 客户端: one client per request, with a user agent and timeouts; redirects stay off until
 * the caller turns them on through getParams(). Shut it down when done.
 */
public class ApiHttpClient {
	private static final int TIMEOUT = 60 * 1000;

	private final DefaultHttpClient client = new DefaultHttpClient();

	ApiHttpClient(String userAgent) {
		HttpParams params = client.getParams();
		HttpProtocolParams.setUserAgent(params, userAgent);
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpClientParams.setRedirecting(params, false);
	}

	public static ApiHttpClient create(String userAgent) {
		return new ApiHttpClient(userAgent);
	}

	public final HttpParams getParams() {
		return client.getParams();
	}

	public final HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	/** Closes every connection of this client. */
	public final void shutdown() {
		client.getConnectionManager().shutdown();
	}
}
