/*
 * Stateless helpers that total the bytes under a directory and render a byte count as text.
 */
package com.alvetec.ymbs.app.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具：目录大小
 */
public class FileUtil {

    /**
     * 目录中所有文件的字节数（含子目录），目录为 null 或不存在时为 0
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        // listFiles returns null on an I/O error, which counts as empty; entries that are neither
        // file nor directory add nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    dirSize += file.length();
                } else if (file.isDirectory()) {
                    dirSize += getDirSize(file);
                }
            }
        }
        return dirSize;
    }

    /**
     * 字节数 --> "B"/"KB"/"MB"/"GB"，如 512000 --> "500.00KB"
     */
    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Units step by 1024: 1536 gives "1.50KB", while a count under 1024 prints whole with no
        // decimals, as "512B".
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1024 * 1024) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1024 * 1024 * 1024) {
            return df.format((double) fileS / (1024 * 1024)) + "MB";
        } else {
            // 1024*1024*1024 still fits in an int, so this divisor does not overflow.
            return df.format((double) fileS / (1024 * 1024 * 1024)) + "GB";
        }
    }
}
