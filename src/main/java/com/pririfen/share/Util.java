/*
 * Encodes a Bitmap as JPEG bytes. For a WeChat thumbnail it re-encodes at falling quality until
 * the data fits the 32 KB cap.
 */
package com.pririfen.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /** 微信缩略图 thumbData 的上限 */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    /**
     * Bitmap 转字节数组
     *
     * @param needRecycle 转换后回收 bmp
     * @param isThumb     作为微信缩略图：降低质量直到不超过 32KB
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, boolean isThumb) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // Quality steps 100, 90 and so on down to 10. If even quality 10 stays above 32 KB, the
        // loop stops and the oversized bytes are returned.
        while (isThumb && output.size() > THUMB_MAX_BYTES && quality > 10) {
            output.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        if (needRecycle) {
            // The bitmap is recycled only after compressing, so the bytes are already held in
            // output.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
