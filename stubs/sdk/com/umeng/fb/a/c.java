/*
 * Plain stand-in for Umeng's feedback reply under its obfuscated name com.umeng.fb.a.c: a developer's reply text.
 */
package com.umeng.fb.a;

public final class c {
    public final String content;

    public c(String content) {
        this.content = content;
    }
}
