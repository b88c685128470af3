/*
 * Turns an image file into Base64 text of a JPEG at quality 60, decoding the file at a reduced
 * size first so its sides land near 480 by 800.
 */
package com.main.JFAndroidClient.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具类
 */
public class ImageUtil {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;
    private static final int QUALITY = 60;

    /**
     * 图片文件 → 缩小、压缩后的 Base64 文本; 文件无法解码时返回 ""
     */
    public static String bitmapToString(String filePath) {
        Bitmap bm = getSmallBitmap(filePath);
        if (bm == null) return "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
        // Recycled right after compressing, since only the bytes are needed afterwards.
        bm.recycle();
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    // 按采样率缩小解码, 避免大图占用过多内存
    private static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the dimensions, not pixels; a file that cannot be decoded makes the
        // second decode return null, which bitmapToString turns into "".
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            // The smaller ratio is used so neither side drops far below its target. Example: 1920
            // high by 1080 wide gives 2.4 → 2 and 2.25 → 2, so sample size 2 decodes at 960 by
            // 540.
            inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
        }
        return inSampleSize;
    }
}
