/*
 * Measures and empties the app's internal and external cache directories, including the external
 * one only while external storage is mounted. Size is summed recursively file by file and turned
 * into text by getFormatSize; clearing deletes each child depth-first but leaves the top
 * directories themselves in place.
 */
package com.main.JFAndroidClient.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存管理: 计算/清空应用的缓存目录(内部 cache 与外部 cache)
 */
public class DataCleanManager {

    /**
     * 缓存总大小, 格式化后的文本, 如 "0K", "1.5MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (isExternalMounted()) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清空缓存目录里的内容(目录本身保留)
     */
    public static void clearAllCache(Context context) {
        clearDir(context.getCacheDir());
        if (isExternalMounted()) {
            clearDir(context.getExternalCacheDir());
        }
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // 删除目录下的所有文件和子目录
    private static void clearDir(File dir) {
        // A missing directory, a plain file or an unreadable listing, where listFiles returns
        // null, is left alone.
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteFile(child);
        }
    }

    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // Children are removed first because File.delete fails on a non-empty directory; the
        // boolean result is not checked by clearDir.
        return file.delete();
    }

    // 递归计算文件/目录大小(字节)
    private static long getFolderSize(File file) {
        // A null or missing path counts as 0 bytes, so an absent external cache adds nothing.
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 字节数格式化为 K / KB / MB / GB / TB, 最多两位小数
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Example: 1536 bytes gives kiloByte 1.5, megaByte about 0.0015, so "1.5KB"; anything
        // under 1024 bytes is "0K".
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "GB";
        }
        return format(teraBytes) + "TB";
    }

    private static String format(double value) {
        // Going through Double.toString avoids binary-fraction digits; HALF_UP to two places then
        // stripTrailingZeros turns 1.50 into 1.5, and toPlainString prints 20.00 as "20" rather
        // than 2E+1.
        return new BigDecimal(Double.toString(value))
                .setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }
}
