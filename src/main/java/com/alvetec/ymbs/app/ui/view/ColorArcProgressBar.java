/*
 * Draws a round-capped arc gauge: a fixed-colour track of 270 degrees, a gradient arc over it
 * whose sweep is the current value's share of the maximum, and the value as text in the centre.
 * Geometry, shader and text size are worked out in onSizeChanged; the two setters only store a
 * value and invalidate.
 */
package com.alvetec.ymbs.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 渐变色的圆弧进度：270度的弧表示最大值，中间显示当前值(百分数)
 */
public class ColorArcProgressBar extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so starting at 135 and sweeping 270 leaves a
     * 90-degree gap centred at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    /**
     * The first and last stops are equal, so the sweep gradient has no hard edge where it wraps
     * around.
     */
    private static final int[] ARC_COLORS = {0xff4cd964, 0xffffcc00, 0xffff3b30, 0xff4cd964};

    private float maxValues = 100;
    private float curValues = 0;

    private Paint bgArcPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private RectF arcRect = new RectF();
    private float strokeWidth;
    private DecimalFormat valueFormat = new DecimalFormat("0.00");

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 10 * density;

        bgArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(strokeWidth);
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);
        bgArcPaint.setColor(0xffe6e6e6);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xff333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (160 * getResources().getDisplayMetrics().density);
        // The 160dp default is used only as far as the parent's spec allows; an exact size from
        // the parent wins.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float contentW = w - getPaddingLeft() - getPaddingRight();
        float contentH = h - getPaddingTop() - getPaddingBottom();
        // Subtracting the stroke width keeps the half of the stroke that lies outside the rect
        // within the content area; e.g. 320px at density 2 gives a 300px arc box and 50px text.
        float size = Math.min(contentW, contentH) - strokeWidth;
        float cx = getPaddingLeft() + contentW / 2;
        float cy = getPaddingTop() + contentH / 2;
        arcRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        // 渐变从弧的起点开始
        SweepGradient gradient = new SweepGradient(cx, cy, ARC_COLORS, null);
        Matrix matrix = new Matrix();
        // The gradient's start is turned to 130 degrees, 5 ahead of the arc's start, so the round
        // cap that reaches back past 135 still takes the gradient's first colour.
        matrix.setRotate(START_ANGLE - 5, cx, cy);
        gradient.setLocalMatrix(matrix);
        progressPaint.setShader(gradient);
        textPaint.setTextSize(size / 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, bgArcPaint);
        // The value is clamped to 0..max before taking the fraction; with max 100, 25 gives a
        // 67.5-degree sweep and 150 a full 270, while a max of 0 or less draws no progress arc.
        float progress = maxValues > 0 ? Math.max(0, Math.min(curValues, maxValues)) / maxValues : 0;
        if (progress > 0) {
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress, false, progressPaint);
        }
        // Ascent is negative, so moving the baseline by half of descent plus ascent centres the
        // glyphs vertically on the arc centre.
        float textY = arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        // The text uses the unclamped value, so 150 shows as "150.00%".
        canvas.drawText(valueFormat.format(curValues) + "%", arcRect.centerX(), textY, textPaint);
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        this.curValues = currentValues;
        invalidate();
    }
}
