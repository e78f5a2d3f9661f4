package com.lannorix.lib.api2.parser;

/**
 * /search: "data" is the array of hot search words.
 */
public final class SearchPageParser extends StringListParser {
}
