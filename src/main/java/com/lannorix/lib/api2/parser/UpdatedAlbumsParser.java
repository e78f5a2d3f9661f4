package com.lannorix.lib.api2.parser;

/**
 * /album/updatedAlbums: "data" is the array of album ids that have new tracks.
 */
public final class UpdatedAlbumsParser extends IntegerListParser {
}
