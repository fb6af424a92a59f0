/*
 * Holds the bitmap being cropped and drives a CropImageView: crop places the starting square,
 * startRotate swaps the bitmap for a rotated copy, cropAndSave cuts out the framed area, and
 * saveToLocal writes a result as JPEG into the cache directory. Around the rotation and the file
 * write it posts SHOW_PROGRESS and REMOVE_PROGRESS to the handler.
 */
package com.alvetec.ymbs.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;

import com.alvetec.ymbs.app.ui.activity.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像裁剪：在CropImageView上放裁剪框，旋转图片，裁出框内的图片并保存成文件。
 * 耗时操作前后通过handler通知页面显示、隐藏进度条
 */
public class CropImage {

    private Context mContext;
    private CropImageView mImageView;
    private Handler mHandler;
    private Bitmap mBitmap;

    public CropImage(Context context, CropImageView imageView, Handler handler) {
        this.mContext = context;
        this.mImageView = imageView;
        this.mHandler = handler;
    }

    /**
     * 开始裁剪：裁剪框为居中的正方形，边长是图片短边的4/5
     */
    public void crop(Bitmap bitmap) {
        mBitmap = bitmap;
        mImageView.setCropRect(defaultCropRect(bitmap));
    }

    private RectF defaultCropRect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // E.g. a 1000x600 bitmap gives a 480px square with its top-left corner at (260, 60).
        float size = Math.min(width, height) * 4 / 5f;
        float left = (width - size) / 2;
        float top = (height - size) / 2;
        return new RectF(left, top, left + size, top + size);
    }

    /**
     * 顺时针旋转图片，裁剪框回到默认位置
     */
    public void startRotate(float degrees) {
        if (mBitmap == null) {
            return;
        }
        mHandler.sendEmptyMessage(CropImageActivity.SHOW_PROGRESS);
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // The new bitmap's bounds fit the rotated image, so a 90-degree turn swaps width and
        // height; the crop square is then rebuilt from those new bounds.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        mImageView.setImageBitmapResetBase(mBitmap, true);
        mImageView.setCropRect(defaultCropRect(mBitmap));
        mHandler.sendEmptyMessage(CropImageActivity.REMOVE_PROGRESS);
    }

    /**
     * 裁出裁剪框内的图片
     */
    public Bitmap cropAndSave() {
        RectF cropRect = mImageView.getCropRect();
        if (mBitmap == null || cropRect == null) {
            return null;
        }
        // The rounded crop rect is clamped to start at or after 0 and to end at or before the
        // bitmap's right and bottom edges, as createBitmap requires.
        int left = Math.max(0, Math.round(cropRect.left));
        int top = Math.max(0, Math.round(cropRect.top));
        int width = Math.min(mBitmap.getWidth() - left, Math.round(cropRect.width()));
        int height = Math.min(mBitmap.getHeight() - top, Math.round(cropRect.height()));
        // Only returns the cut bitmap; writing it to a file is left to saveToLocal.
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    /**
     * 把图片保存到缓存目录，返回文件路径，失败返回null
     */
    public String saveToLocal(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        mHandler.sendEmptyMessage(CropImageActivity.SHOW_PROGRESS);
        // A millisecond timestamp keeps each save's file name distinct.
        File file = new File(mContext.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        String path = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            path = file.getAbsolutePath();
        } catch (IOException e) {
            path = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        // Sent after both a successful write and an IOException, so the progress indicator is
        // removed in either case.
        mHandler.sendEmptyMessage(CropImageActivity.REMOVE_PROGRESS);
        return path;
    }

    /**
     * 取消裁剪：去掉裁剪框
     */
    public void cropCancel() {
        // With no rect and no bitmap, the view stops drawing the frame and taking touches,
        // startRotate does nothing and cropAndSave returns null.
        mImageView.setCropRect(null);
        mBitmap = null;
    }
}
