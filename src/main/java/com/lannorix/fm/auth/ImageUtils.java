/*
 * Produces image and download bytes. compressToSizeLimit aims for an encoded size under 32768
 * bytes by lowering JPEG quality in proportion to the overshoot. If that is still too large, it
 * decodes at a reduced sample size and returns PNG through bitmapToPngBytes, which recycles the
 * bitmap it encodes. downloadBytes reads an HTTP body through readAllBytes and yields null when
 * the status is not 200 or reading fails.
 */
package com.lannorix.fm.auth;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ImageUtils {
    public static byte[] compressToSizeLimit(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] redeBytes;
        float trunk = 0.0f;
        int size = baos.toByteArray().length;
        if (size > 32768) {
            // Integer division truncates before the float is stored: 100000 bytes gives 100000 /
            // 32768 = 3, and anything up to 65535 bytes gives 1.
            trunk = size / 32768;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Sizes at or under the limit leave trunk at 0, so it becomes 1 and the next step
        // re-encodes at quality 100.
        if (!(trunk > 0.0f)) {
            trunk = 1.0f;
        }
        // Quality is 100 / trunk, e.g. trunk 3 gives 33; once that quotient drops to 1 (trunk 51
        // and up) the branch is skipped and redeBytes stays null.
        if (trunk < 100 && 100 / Float.valueOf(trunk).intValue() > 1) {
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100 / Float.valueOf(trunk).intValue(), out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            redeBytes = out.toByteArray();
        } else {
            redeBytes = null;
        }
        if(redeBytes == null || redeBytes.length >= 32768 ) {
            int be = 2; // default decode scale
            // Falls back to the quality-85 bytes when the second encode was skipped and left out
            // empty.
            byte[] srcBytes = out.size() == 0 ? baos.toByteArray() : out.toByteArray();
            ByteArrayInputStream isBm = new ByteArrayInputStream(srcBytes);
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
            newOpts.inJustDecodeBounds = false;
            int w = newOpts.outWidth;
            int h = newOpts.outHeight;
            float hh = h / trunk;
            float ww = w / trunk;
            // ww and hh are the dimensions divided by trunk, so be comes out as roughly trunk:
            // width 1200 with trunk 3 gives ww 400 and be 3. When trunk is 1, or the image is
            // square, neither branch runs and be stays 2.
            if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
                be = (int) (newOpts.outWidth / ww);
            } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
                be = (int) (newOpts.outHeight / hh);
            }
            be = (be > 0 ? be : 2);
            Log.d("SDK_Sample.Util", "scale ==  scale" + trunk + " hh  =  " + hh + "  ww = " + ww + "   be == " + be);
            newOpts.inSampleSize = be;// 设置缩放比例
            ByteArrayInputStream in1 = new ByteArrayInputStream(srcBytes);
            bitmap = BitmapFactory.decodeStream(in1, null, newOpts);
            return bitmapToPngBytes(bitmap);
        }
        return redeBytes;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encoding and recycling are each skipped for an already recycled bitmap, which then
        // yields an empty array; otherwise the caller's bitmap is recycled here and must not be
        // drawn again.
        if(bitmap.isRecycled() == false) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, baos);
        }
        if(bitmap.isRecycled() == false) {
            bitmap.recycle();
        }

        byte[] thumbBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbBytes;
    }

    public static byte[] downloadBytes(String urlStr) {

        InputStream stream = null;
        HttpURLConnection conn = null;


        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获得输入流
                stream = conn.getInputStream();
            }


        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // readAllBytes is called even when stream is null; the resulting exception is caught
        // inside it, so this method then returns null.
        byte[] result = readAllBytes(stream);
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
        return result;

    }



    private static byte[] readAllBytes(InputStream inputStream) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int nReadBytes;
            // Reads one byte per call; any exception discards what was read and returns null.
            while((nReadBytes = inputStream.read()) != -1) {
                bos.write(nReadBytes);
            }
            bytes = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }
}
