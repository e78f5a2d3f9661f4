/*
 * Decides whether a file is an image by reading its first eight bytes and matching them against
 * JPEG, GIF, PNG and BMP signatures. readMimeType opens and closes the stream, and detectMimeType
 * returns null when no signature matches or the read fails. isImageFile then looks the result up
 * in a fixed list; a null type is not in the list, so it gives false.
 */
package com.lannorix.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Detects image types from the file header
 *
 */
final class ImageTypeChecker {
	
	/**
	 * detectMimeType can return only four of these entries; "image/jpg" and "image/pjpeg" are
	 * never produced.
	 */
	private final static List<String> imageMimeTypes = Arrays.asList(
			"image/bmp",
			"image/png",
			"image/gif",
			"image/jpg",
			"image/jpeg",
			"image/pjpeg"
			);
	
	/**
	 * Returns null for a null or missing file, and also when the file cannot be opened.
	 */
	private final static String readMimeType(final File file) {
		String mimeType = null;
		if(file != null && file.exists()) {
			InputStream iStream = null;
			try {
				iStream = new FileInputStream(file);
				mimeType = detectMimeType(iStream);
			} catch (IOException e) {
				// ignore
			} finally {
				if(iStream != null) {
					try {
						iStream.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
		}
		return mimeType;
	}
	
	public final static boolean isImageFile(final File file) {
		final String mimeType = readMimeType(file);
		return imageMimeTypes.contains(mimeType);
	}
	
	private static String detectMimeType(final InputStream in) {
		String mimeType = null;
		try {
			// Eight bytes covers the longest signature checked, the PNG one.
			byte header[] = new byte[8]; // bounds for coded extensions
			// On a short read the unread bytes stay zero; an empty file leaves the whole header
			// zero, so nothing matches and null is returned.
			in.read(header);
			if((header[0] == (byte) 0xFF) && (header[1] == (byte) 0xD8))	{
				mimeType = "image/jpeg";	
			}
			else if((header[0] == (byte) 0x47) 
				&& (header[1] == (byte) 0x49)
				&& (header[2] == (byte) 0x46) 
				&& (header[3] == (byte) 0x38)
				&& ((header[4] == (byte) 0x37) || (header[4] == (byte) 0x39))
				&& (header[5] == (byte) 0x61)) {
				mimeType = "image/gif";
			}
			else if((header[0] == (byte) 0x89)
				&& (header[1] == (byte) 0x50)
				&& (header[2] == (byte) 0x4E)
				&& (header[3] == (byte) 0x47)
				&& (header[4] == (byte) 0x0D)
				&& (header[5] == (byte) 0x0A)
				&& (header[6] == (byte) 0x1A)
				&& (header[7] == (byte) 0x0A)) {
				mimeType = "image/png";
			} 
			else if ((header[0] == (byte) 'B') && (header[1] == (byte) 'M')) {
				// This value is in imageMimeTypes, so isImageFile returns true for these
				// files.
				mimeType = "image/bmp";
			}
		} catch (IOException e) {
			// skip exception
		}
		return mimeType;
	}

}
