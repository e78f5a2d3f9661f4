/*
 * Plain stand-in for the Tencent open SDK's HttpUtils (com.tencent.utils): the exceptions of its requests.
 */
package com.tencent.utils;

public final class HttpUtils {
    private HttpUtils() {
    }

    public static class NetworkUnavailableException extends Exception {
        public NetworkUnavailableException(String message) {
            super(message);
        }
    }

    public static class HttpStatusException extends Exception {
        public HttpStatusException(String message) {
            super(message);
        }
    }
}
