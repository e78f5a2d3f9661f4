/*
 * Derives where a track's audio may be stored and which file names it uses, and checks whether one
 * of those files holds data. listCandidateFiles combines buildFileName with buildDirectoryPaths
 * and StoragePaths directories to list each possible location, and hasCachedTrack scans that list.
 * getTrackFile and ensureDirectory choose and create the directory a new file for the track is
 * placed in.
 */
package com.lannorix.lib.util;

import android.os.Environment;

import com.lannorix.fm.storage.StoragePaths;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Track file and folder names.
 */
public final class TrackFiles {

    /** Returns true if a valid, non-empty cached file exists for the track */
    public static boolean hasCachedTrack(Track track) {
        // A match needs a non-empty regular file; names ending in .dtmp never count, even when
        // they have content.
        if (track != null) {
            List<File> files = TrackFiles.listCandidateFiles(track);
            for (File file : files) {
                if (file.isFile() && file.exists() && file.length() > 0
                        && !file.getName().endsWith(".dtmp")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * List all candidate files for a track.
     * @return potential file names for track
     */
    public static ArrayList<File> listCandidateFiles(Track track) {
        ArrayList<File> files = new ArrayList<File>();
        // A null track yields null, not an empty list; hasCachedTrack checks for null before
        // calling.
        if (track == null) {
            return null;
        }

        // The Album only carries id and title into buildDirectoryPaths; a negative album id also
        // adds an mp3 in the favorite directory first.
        final Album album = new Album();
        if (track.getAlbumId() < 0) {
            final String favoriteDir = StoragePaths.getInstance().getFavoriteDir();
            final String favoriteFileName = buildFileName(track, "mp3");
            files.add(new File(favoriteDir, favoriteFileName));

            album.setId(0 - java.lang.Math.abs(track.getAlbumId()));
        } else {
            album.setId(track.getAlbumId());
        }

        album.setTitle(track.getAlbumTitle());
        // Candidates are added in this order: favorite, external storage root, each album
        // directory (dtmp, mp3, dt), each track directory (the same three), then the app root dt.
        final String sdInternalDirStr = Environment.getExternalStorageDirectory().getAbsolutePath();
        final String sdInternalFileName = buildFileName(track, "mp3");
        files.add(new File(sdInternalDirStr, sdInternalFileName));

        // First check tmp, mp3, and dt files in album directory
        final ArrayList<String> albumDirs = buildDirectoryPaths(album);
        for (String dir : albumDirs) {
            final String temp = buildFileName(track, "dtmp");
            files.add(new File(dir, temp));
            final String media = buildFileName(track, "mp3");
            files.add(new File(dir, media));
            final String dt = buildFileName(track, "dt");
            files.add(new File(dir, dt));
        }

        // Check directly in trackdir
        for (String dir : StoragePaths.getInstance().getTrackDirs()) {
            final String temp = buildFileName(track, "dtmp");
            files.add(new File(dir, temp));

            final String media = buildFileName(track, "mp3");
            files.add(new File(dir, media));
            final String dt = buildFileName(track, "dt");
            files.add(new File(dir, dt));
        }

        // Finally the dt file in the app root directory
        final String internalDir = StoragePaths.getAppRootDirPath();
        final String temp = buildFileName(track, "dt");
        files.add(new File(internalDir, temp));

        return files;
    }

    /**
     * Example: name "A/B", album title "X", id 5 and album id 9 give "A／B_X_5_9.mp3", or "5_9.dt"
     * for "dt". Any extension other than dt or dtmp becomes mp3, and a null track gives ".mp3".
     */
    public static String buildFileName(Track track, String ext) {
        String fileName;
        if (track == null) {
            fileName = ".mp3";
        } else {
            String basename =
                    track.getName() + "_" + track.getAlbumTitle() + "_" + track.getId()
                            + "_" + track.getAlbumId();
            if (FormatUtils.isBlank(basename)) {
                basename = null;
            } else {
                // Characters that common file systems reject in names are replaced by full-width
                // look-alikes, so titles containing them still yield one file name.
                basename =
                        basename.replace('/', '／').replace('\'', '＼').replace('|', '｜')
                                .replace('*', '×').replace('"', '＂').replace(':', '：');
            }

            // dt names use only the two ids, so they do not change when the track or album titles
            // do.
            if ("dt".equalsIgnoreCase(ext)) { // replaces suffix
                ext = "dt";
                basename = "" + track.getId() + "_" + track.getAlbumId();
            } else if ("dtmp".equalsIgnoreCase(ext)) {
                ext = "dtmp";
            } else {
                ext = "mp3";
            }

            fileName = basename + "." + ext;
        }
        return fileName;
    }

    /**
     * Generate possible paths for a given album
     */
    public static ArrayList<String> buildDirectoryPaths(Album album) {
        ArrayList<String> list = new ArrayList<String>();
        // A negative id maps to the shared "MyFavorite" subdirectory under each track directory,
        // otherwise to "<title2>_<id>"; every path ends with a separator.
        final String dirSuffix = album.getTitle2() + "_" + album.getId();
        String mediaSubdir = album.getId() < 0 ? "MyFavorite" : dirSuffix;

        List<String> parentDirs = StoragePaths.getInstance().getTrackDirs();

        for (String dir : parentDirs) {
            String newDir = dir + File.separator + mediaSubdir + File.separator;
            list.add(newDir);
        }

        return list;
    }

    /**
     * Returns the file a track is stored to, in the default directory if it is
     * writable, else in the internal tracks directory.
     */
    public static File getTrackFile(Track track) {
        File file;
        if (track == null) {
            return null;
        }

        // Tries the default track directory first and falls back to the internal one when the
        // directory is null or not writable.
        String defaultDir = StoragePaths.getInstance().getDefaultTrackDir();
        String fileName = TrackFiles.buildFileName(track, "mp3");

        File medialDir = ensureDirectory(defaultDir, track);

        if (medialDir == null || !medialDir.canWrite()) { // fall back to the internal tracks dir
            defaultDir = StoragePaths.getInstance().getInternalTracksDir();
            medialDir = ensureDirectory(defaultDir, track);
        }

        file = new File(medialDir, fileName);
        return file;
    }

    private static File ensureDirectory(String defaultDir, Track track) {
        File file;
        if (track == null) {
            return null;
        }

        // Builds "<defaultDir>/<albumTitle>_<albumId>"; a negative album id uses the favorite
        // directory whatever defaultDir is, so the fallback in getTrackFile yields that same
        // directory.
        String mediaDir = defaultDir + File.separator + track.getAlbumTitle() + "_" + track.getAlbumId();
        if (track.getAlbumId() < 0) {
            mediaDir = StoragePaths.getInstance().getFavoriteDir();
        }

        TrackFiles.buildFileName(track, "mp3");
        file = new File(mediaDir);

        // The mkdirs result is not checked; getTrackFile's canWrite test is what catches a
        // directory that could not be created.
        if (file.exists() && file.isDirectory()) {

        } else {
            file.mkdirs();
        }

        return file;
    }

}
