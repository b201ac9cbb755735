/*
 * A horizontal bar that shows a percentage (0..100) with the number drawn at the end of the
 * filled part.
 */
package com.fenvanor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class NumberHorizontalProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public NumberHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public NumberHorizontalProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        barPaint.setColor(Color.parseColor("#FF4E8A"));
        textPaint.setColor(Color.WHITE);
        // scaledDensity makes the label follow the user's font size setting.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamped into 0..100, so the label never shows more than 100%.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String label = progress + "%";
        float textWidth = textPaint.measureText(label);
        // The bar is 6dp tall, or the view's height if that is less, and is centred vertically.
        float barHeight = Math.min(getHeight(), 6 * getResources().getDisplayMetrics().density);
        float top = (getHeight() - barHeight) / 2;
        // The label's width is reserved at the right end, so a full bar ends where the label
        // starts. For example, width 300 and a 30px label give room 270.
        float room = Math.max(0, getWidth() - textWidth);
        float radius = barHeight / 2;
        rect.set(0, top, room, top + barHeight);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The filled part is proportional to the room. Continuing the example, progress 50 gives
        // end 135, and the label is drawn starting at x 135.
        float end = room * progress / 100;
        rect.set(0, top, end, top + barHeight);
        canvas.drawRoundRect(rect, radius, radius, barPaint);
        // The baseline is shifted by half of ascent plus descent, which centres the glyphs
        // vertically on the view.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(label, Math.min(end, room), baseline, textPaint);
    }
}
