/*
 * Draws each line of the TextView's layout itself, spreading the characters over the full width.
 * The last line, lines ending in a newline and one-character lines are exceptions, drawn plainly
 * without the newline.
 */
package com.alvetec.ymbs.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的TextView：除段落最后一行外，每行的字符间距拉开铺满整行
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        // super.onDraw is skipped, so the paint's colour and drawable state are set here from the
        // view's current state.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        int left = getCompoundPaddingLeft();
        int top = getTotalPaddingTop();
        float lineWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            float baseline = top + layout.getLineBaseline(i);
            // 最后一行和段落结尾的行按原样画
            if (i < lineCount - 1 && !line.endsWith("\n") && line.length() > 1) {
                drawJustifyLine(canvas, line, left, baseline, lineWidth, paint);
            } else {
                canvas.drawText(line.replace("\n", ""), left, baseline, paint);
            }
        }
    }

    private void drawJustifyLine(Canvas canvas, String line, float x, float baseline, float lineWidth, TextPaint paint) {
        // E.g. a 300px line whose 11 characters measure 270px gets 3px of extra space after each
        // of the first ten.
        float gap = (lineWidth - paint.measureText(line)) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            canvas.drawText(c, x, baseline, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
