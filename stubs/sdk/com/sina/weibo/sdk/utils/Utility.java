/*
 * Plain stand-in for the Sina Weibo SDK's Utility (com.sina.weibo.sdk.utils): a fresh unique id.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
