/*
 * Builds share content for the player's current track and album and opens ShareManager's dialog
 * with six fixed share targets. The album title becomes the summary, its image URL the image and,
 * when a cached copy is found, the thumbnail. The track supplies the title, action URL, play URL,
 * audio content type and a formatted share text that embeds the album title, track title and track
 * id.
 */
package com.lannorix.fm.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.b.a.b.d_2;
import com.lannorix.fm.auth.ShareContent;
import com.lannorix.fm.auth.ShareManager;
import com.lannorix.fm.auth.ShareManager.ShareTarget;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.task.FormatUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens the share dialog with the current track/album content.
 */
final class ShareRunnable implements Runnable {

    private final PlayerActivity activity;

    ShareRunnable(final PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Album currentAlbum = activity.getCurrentAlbum();
        final Track currentTrack = activity.getCurrentTrack();
        // Both the track and the album must be present; if either is null no dialog is shown.
        if (currentTrack != null && currentAlbum != null) {
            final PlayerActivity outer = activity;
            final ArrayList<ShareTarget> shareTargets = new ArrayList<ShareTarget>();
            shareTargets.add(ShareTarget.SINA_WEIBO);
            shareTargets.add(ShareTarget.WEIXIN_FRIEND);
            shareTargets.add(ShareTarget.WEIXIN_TIMELINE);
            shareTargets.add(ShareTarget.TENCENT_QQ);
            shareTargets.add(ShareTarget.TENCENT_QZONE);
            shareTargets.add(ShareTarget.ANDROID_SHARE);
            final ShareContent shareContent = new ShareContent();
            String str = null;
            if (currentAlbum != null) {
                shareContent.setSummary(currentAlbum.getTitle());
                final String imageUrl = currentAlbum.getImageUrl();
                str = currentAlbum.getTitle();
                // A blank image URL skips both the image and the thumbnail, so the share carries
                // text only.
                if (!FormatUtils.isBlank(imageUrl)) {
                    shareContent.setImageUrl(imageUrl);
                    final d_2 imageLoaderInstance = d_2.a();
                    // Prefer the memory-cached bitmap, fall back to the disk-cached file
                    final Bitmap cachedBitmap = imageLoaderInstance.b().a(imageUrl);
                    if (cachedBitmap != null) {
                        // The bitmap from the first lookup is copied as a mutable bitmap with its
                        // own config, so the share content holds a separate copy rather than the
                        // object the lookup returned.
                        shareContent.setThumbnail(cachedBitmap.copy(cachedBitmap.getConfig(), true));
                    } else {
                        // The file from the second lookup is decoded only when the first lookup
                        // returns null, and a null file leaves no thumbnail.
                        final File qrCodeFile = imageLoaderInstance.d().a(imageUrl);
                        if (qrCodeFile != null) {
                            // An OutOfMemoryError while decoding is swallowed, so a file too large
                            // to decode just means no thumbnail.
                            try {
                                shareContent.setThumbnail(BitmapFactory.decodeFile(qrCodeFile.getAbsolutePath()));
                            } catch (OutOfMemoryError e) {
                                // ignore
                            }
                        }
                    }
                }
            }
            if (currentTrack != null) {
                shareContent.setTitle(currentTrack.getTitle());
                // The action URL is a fixed prefix plus the track id, and the same id is appended
                // again inside the share text.
                shareContent.setActionUrl("http://www.radio-app.example/play/index/content_id/" + currentTrack.getId());
                shareContent.setDataUrl(currentTrack.getPlayUrl());
                shareContent.setContentType(ShareContent.ContentType.audio);
                // Null album or track titles are replaced by empty strings, so the text never
                // contains the word null.
                final String shareText = new StringBuilder("\u2669\u266a\u266b\u266c \u6211\u6b63\u5728\u6536\u542c\u4e13\u8f91 #")
                        .append(str == null ? "" : str).append("# \u4e2d\u7684 #")
                        .append(currentTrack.getTitle() == null ? "" : currentTrack.getTitle())
                        .append("# \u70b9\u51fb\u6536\u542c\uff1ahttp://www.radio-app.example/play/index/content_id/")
                        .append(currentTrack.getId()).append(" (\u6765\u81ea @ExampleRadio #ExampleRadio#)").toString();
                shareContent.setText(shareText);
            }
            ShareManager.getInstance().showShareDialog(outer, shareTargets, shareContent, currentAlbum, currentTrack);
        }
    }
}
