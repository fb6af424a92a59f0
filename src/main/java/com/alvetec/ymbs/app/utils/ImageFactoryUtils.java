/*
 * Reads a photo file's EXIF orientation and, when it is a 90, 180 or 270 degree turn, returns a
 * rotated copy of the bitmap, recycling the original once a separate copy exists; it also deletes
 * files. setImageDegree reads the file before it checks the bitmap, so a null bitmap still costs
 * one EXIF read.
 */
package com.alvetec.ymbs.app.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * 图片工具：按拍摄方向摆正图片、删除图片文件
 */
public class ImageFactoryUtils {

    /**
     * 按 path 的 EXIF 方向旋转 bitmap，返回摆正后的图片；bitmap 为 null 时返回 null
     */
    public static Bitmap setImageDegree(String path, Bitmap bitmap) {
        int degree = readPictureDegree(path);
        // With no rotation the caller's own bitmap comes back untouched, so the caller still owns
        // it and nothing is recycled.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same object, and recycling it then would break the returned
        // image; after a real copy the bitmap passed in is freed and must not be used again.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 图片的旋转角度，读不到 EXIF 时为 0
     */
    private static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and unknown orientations fall through and keep 0, so those images are
            // returned as decoded.
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            }
        } catch (IOException e) {
            // A missing or unreadable file only logs and gives 0, leaving the image unrotated.
            TLog.error("readPictureDegree--" + e.getMessage());
        }
        return degree;
    }

    /**
     * 删除文件
     */
    public static void delete(File file) {
        if (file.exists()) {
            file.delete();
        }
    }
}
