/*
 * Plain stand-in for Umeng's push message under its obfuscated name com.umeng.message.a.a_2: its extra values (s).
 */
package com.umeng.message.a;

import java.util.Map;

public class a_2 {
    /** The message's extra values. */
    public Map<String, String> s;
}
