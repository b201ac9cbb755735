/*
 * Code input drawn as a row of boxes, one per character: the text is limited to the box count
 * (4), each character is drawn centred in its box and the box where
 * the next character goes is outlined in the accent colour. A listener hears every change and the
 * new length, so a screen can enable its button once the code is complete.
 */
package com.fenvanor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Draws its own boxes and characters; onDraw doesn't call super, so the EditText's usual text
 * drawing is replaced.
 */
public class SplitEditText extends AppCompatEditText {

    public interface OnTextInputListener {
        void onTextChanged(String text);

        void onTextLengthChanged(String text, int length);
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    /**
     * The box count drives both the length filter and the drawing loop.
     */
    private final int boxCount = 4;
    private OnTextInputListener listener;

    public SplitEditText(Context context) {
        this(context, null);
    }

    public SplitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter cuts longer input, a paste included, to fit the box count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(boxCount)});
        // The cursor is hidden because the highlighted box already marks where the next character
        // goes.
        setCursorVisible(false);
        // The background is removed so the default underline doesn't show behind the boxes.
        setBackground(null);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        // Box outlines are 1dp wide.
        boxPaint.setStrokeWidth(density);
        // Centre alignment lets each character be drawn at its box's centre x.
        textPaint.setTextAlign(Paint.Align.CENTER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both callbacks run on every change, deletions included; a listener set later
                // hears only later changes.
                if (listener != null) {
                    listener.onTextChanged(s.toString());
                    listener.onTextLengthChanged(s.toString(), s.length());
                }
                // A redraw is needed because the boxes and the highlight depend on the text.
                invalidate();
            }
        });
    }

    public void setOnTextInputListener(OnTextInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        // The box width is the inner width minus the gaps, shared equally. For example, 300px with
        // no padding at density 2 gives gap 16 and width (300 - 48) / 4 = 63.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (boxCount - 1)) / boxCount;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        String text = getText() == null ? "" : getText().toString();
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < boxCount; i++) {
            // Box i starts at the padding plus i box-and-gap steps. In the example, box 2 starts
            // at 158.
            float left = getPaddingLeft() + i * (width + gap);
            box.set(left, top, left + width, bottom);
            // The box at index text length, which is the next free slot, is highlighted only while
            // focused. A full code highlights none. OR-ing with Color.BLACK sets alpha to 0xFF, so
            // the outline is opaque.
            boxPaint.setColor(i == text.length() && isFocused() ? getHighlightColor() | Color.BLACK : Color.LTGRAY);
            canvas.drawRoundRect(box, 4 * density, 4 * density, boxPaint);
            if (i < text.length()) {
                // The baseline is offset by half of ascent plus descent to centre the glyph
                // vertically in the box.
                float baseline = box.centerY() - (fm.ascent + fm.descent) / 2;
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }
}
