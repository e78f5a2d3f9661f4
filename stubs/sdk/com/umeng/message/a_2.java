/*
 * Plain stand-in for Umeng's push registration callback under its obfuscated name com.umeng.message.a_2.
 */
package com.umeng.message;

public interface a_2 {
    /** onRegistered, with the device token. */
    void a(String deviceToken);
}
