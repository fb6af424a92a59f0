/*
 * An ImageView that fits its bitmap centred in the padded area and lets the user drag or resize a
 * square crop frame over it. The frame is stored in bitmap pixels; getCropRectOnView maps it to
 * view pixels for drawing and hit tests, and getScale turns finger movement back into bitmap
 * pixels. ACTION_DOWN picks a mode from where the finger lands, and each ACTION_MOVE then calls
 * moveBy or growBy, which keep the frame inside the bitmap.
 */
package com.alvetec.ymbs.app.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 裁剪用的ImageView：图片居中完整显示，上面画一个正方形裁剪框，
 * 拖动框内移动裁剪框，拖动四个角缩放裁剪框。裁剪框用图片坐标保存
 */
public class CropImageView extends ImageView {

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_GROW = 2;

    private Bitmap mBitmap;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * 图片坐标下的裁剪框，为null时不显示
     */
    private RectF mCropRect;
    /**
     * Holds at most one setImageBitmapResetBase call made before the view had a width; a later
     * early call replaces it.
     */
    private Runnable mOnLayoutRunnable;

    private Paint mOutsidePaint;
    private Paint mFramePaint;
    private float mTouchSlop;

    private int mMode = MODE_NONE;
    private float mLastX, mLastY;
    // 缩放时拖动的角相对锚点(对角)的方向
    private int mGrowDirX, mGrowDirY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        float density = getResources().getDisplayMetrics().density;
        // 24dp in pixels: how close a touch must be to a frame edge to count, and four times the
        // corner dot radius.
        mTouchSlop = 24 * density;
        mOutsidePaint = new Paint();
        mOutsidePaint.setColor(0x99000000);
        mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFramePaint.setColor(0xffffffff);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
    }

    /**
     * 清除图片和裁剪框
     */
    public void clear() {
        mBitmap = null;
        mCropRect = null;
        setImageDrawable(null);
    }

    /**
     * 设置图片并重新计算居中显示的矩阵；还没布局时等布局后再设置。
     * 这里没有缩放手势，resetSupp只为保持调用方式
     */
    public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
        // Without a width the fit scale cannot be computed, so the call is repeated from the next
        // onLayout.
        if (getWidth() <= 0) {
            mOnLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageBitmapResetBase(bitmap, resetSupp);
                }
            };
            return;
        }
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        resetBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A deferred bitmap is applied first; otherwise a real size change only recomputes the fit
        // for the current bitmap.
        Runnable r = mOnLayoutRunnable;
        if (r != null) {
            mOnLayoutRunnable = null;
            r.run();
        } else if (changed && mBitmap != null) {
            resetBaseMatrix();
        }
    }

    private void resetBaseMatrix() {
        mBaseMatrix.reset();
        if (mBitmap != null) {
            float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
            float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
            // The smaller ratio makes the whole bitmap fit; e.g. a 2000x1000 bitmap in a 1080x1500
            // area scales by 0.54 to 1080x540 and is moved down 480px.
            float scale = Math.min(viewW / mBitmap.getWidth(), viewH / mBitmap.getHeight());
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewW - mBitmap.getWidth() * scale) / 2,
                    (viewH - mBitmap.getHeight() * scale) / 2);
        }
        // The base matrix becomes the image matrix that getCropRectOnView maps through, while
        // getScale reads mBaseMatrix directly, so the two have to agree.
        setImageMatrix(mBaseMatrix);
        invalidate();
    }

    void setCropRect(RectF cropRect) {
        mCropRect = cropRect;
        invalidate();
    }

    RectF getCropRect() {
        return mCropRect;
    }

    private float getScale() {
        float[] values = new float[9];
        mBaseMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getCropRectOnView() {
        RectF rect = new RectF();
        getImageMatrix().mapRect(rect, mCropRect);
        // ImageView draws its content shifted by the left and top padding, so the mapped rect is
        // shifted the same way.
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mCropRect == null) {
            return;
        }
        RectF r = getCropRectOnView();
        int w = getWidth();
        int h = getHeight();
        // 框外变暗
        canvas.drawRect(0, 0, w, r.top, mOutsidePaint);
        canvas.drawRect(0, r.bottom, w, h, mOutsidePaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, mOutsidePaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, mOutsidePaint);
        canvas.drawRect(r, mFramePaint);
        float radius = mTouchSlop / 4;
        canvas.drawCircle(r.left, r.top, radius, mFramePaint);
        canvas.drawCircle(r.right, r.top, radius, mFramePaint);
        canvas.drawCircle(r.left, r.bottom, radius, mFramePaint);
        canvas.drawCircle(r.right, r.bottom, radius, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mCropRect == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RectF r = getCropRectOnView();
                boolean nearLeft = Math.abs(x - r.left) < mTouchSlop;
                boolean nearRight = Math.abs(x - r.right) < mTouchSlop;
                boolean nearTop = Math.abs(y - r.top) < mTouchSlop;
                boolean nearBottom = Math.abs(y - r.bottom) < mTouchSlop;
                // A corner needs closeness to one vertical and one horizontal edge and is tested
                // before contains, so a touch just outside the frame near a corner still resizes.
                if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
                    mMode = MODE_GROW;
                    // Directions point away from the opposite corner; when the frame is narrower
                    // or shorter than twice the slop, right and bottom win.
                    mGrowDirX = nearRight ? 1 : -1;
                    mGrowDirY = nearBottom ? 1 : -1;
                } else if (r.contains(x, y)) {
                    mMode = MODE_MOVE;
                } else {
                    mMode = MODE_NONE;
                    // Returning false for a touch outside the frame means the rest of this gesture
                    // is not delivered here.
                    return false;
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = getScale();
                // Finger pixels are divided by the fit scale to get bitmap pixels; at 0.5, a 10px
                // drag moves the frame 20px.
                float dx = (x - mLastX) / scale;
                float dy = (y - mLastY) / scale;
                if (mMode == MODE_MOVE) {
                    moveBy(dx, dy);
                } else if (mMode == MODE_GROW) {
                    // Outward movement on the two axes is averaged; dragging the bottom-right
                    // corner by 10 and 6 bitmap pixels, or the top-left by -10 and -6, grows the
                    // side by 8.
                    growBy((dx * mGrowDirX + dy * mGrowDirY) / 2);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
        }
        return true;
    }

    /**
     * 移动裁剪框，不超出图片
     */
    private void moveBy(float dx, float dy) {
        mCropRect.offset(dx, dy);
        // With a frame no larger than the bitmap, one push back per axis is enough; e.g. a right
        // edge at 1020 in a 1000px-wide bitmap shifts the frame by -20.
        float offsetX = 0, offsetY = 0;
        if (mCropRect.left < 0) {
            offsetX = -mCropRect.left;
        } else if (mCropRect.right > mBitmap.getWidth()) {
            offsetX = mBitmap.getWidth() - mCropRect.right;
        }
        if (mCropRect.top < 0) {
            offsetY = -mCropRect.top;
        } else if (mCropRect.bottom > mBitmap.getHeight()) {
            offsetY = mBitmap.getHeight() - mCropRect.bottom;
        }
        mCropRect.offset(offsetX, offsetY);
    }

    /**
     * 以拖动角的对角为锚点缩放，保持正方形且不超出图片
     */
    private void growBy(float delta) {
        float anchorX = mGrowDirX > 0 ? mCropRect.left : mCropRect.right;
        float anchorY = mGrowDirY > 0 ? mCropRect.top : mCropRect.bottom;
        // The largest side is the room from the anchor to the bitmap edge in both drag directions;
        // the smallest is one eighth of the bitmap's short side.
        float maxSize = Math.min(mGrowDirX > 0 ? mBitmap.getWidth() - anchorX : anchorX,
                mGrowDirY > 0 ? mBitmap.getHeight() - anchorY : anchorY);
        float minSize = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 8f;
        // E.g. a 1000x600 bitmap, anchor (100, 50), dragging bottom-right: limits are 550 and 75,
        // so a side of 400 plus 200 becomes 550, spanning (100, 50) to (650, 600).
        float size = Math.max(minSize, Math.min(maxSize, mCropRect.width() + delta));
        float otherX = anchorX + size * mGrowDirX;
        float otherY = anchorY + size * mGrowDirY;
        mCropRect.set(Math.min(anchorX, otherX), Math.min(anchorY, otherY),
                Math.max(anchorX, otherX), Math.max(anchorY, otherY));
    }
}
