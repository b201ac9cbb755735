/*
 * Text view with adjustable weight: setBoldText draws the glyphs filled and outlined with the
 * given stroke width in pixels (0 gives plain text), for a weight between normal and bold.
 */
package com.fenvanor.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBoldText(float strokeWidth) {
        Paint paint = getPaint();
        paint.setStyle(strokeWidth > 0 ? Paint.Style.FILL_AND_STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(Math.max(0f, strokeWidth));
        invalidate();
    }
}
