package com.belrerel.news.util;

import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * 文件大小工具
 */
public class FileSizeUtil {

    /**
     * Bytes in a file, or in every file under a folder.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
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
     * Megabytes with one decimal, e.g. "1.5MB".
     */
    public static String formatSize(long bytes) {
        return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
    }

    /**
     * Megabytes with the given number of decimals and no unit, e.g. "1.500".
     */
    public static String formatSize(long bytes, int scale) {
        return new BigDecimal(bytes).divide(new BigDecimal(1024 * 1024), scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
