package com.lannorix.lib.api2.parser;

/**
 * /search: "data" is the array of hot search words, kept as plain strings.
 */
public final class SearchPageParser extends StringListParser {
    @Override
    protected Object toItem(String word) {
        return word;
    }
}
