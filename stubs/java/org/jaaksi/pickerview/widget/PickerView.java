/*
 * Stand-in for jaaksi pickerview: a wheel that shows a few items of a list around the selected
 * one, in the middle row. Dragging moves the list a row at a time, releasing settles on the
 * nearest row, and the selected position is then reported to the OnSelectedListener. Items are
 * shown through the Formatter, or by toString.
 */
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView<T> extends View {

    public interface OnSelectedListener<T> {
        void onSelected(PickerView<T> pickerView, int position);
    }

    public interface Formatter<T> {
        CharSequence format(PickerView<T> pickerView, int position, T item);
    }

    private final List<T> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedPosition;
    private int visibleItemCount = 5;
    private int itemHeight;
    private int centerColor = Color.BLACK;
    private int outColor = Color.GRAY;
    private float dragOffset;
    private float lastY;
    private OnSelectedListener<T> onSelectedListener;
    private Formatter<T> formatter;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    /** Replaces the items; the selection stays where it was, within the new list. */
    public void setItems(List<? extends T> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        selectedPosition = Math.max(0, Math.min(selectedPosition, this.items.size() - 1));
        requestLayout();
        invalidate();
    }

    public List<T> getItems() {
        return items;
    }

    public void setSelectedPosition(int position) {
        if (items.isEmpty()) return;
        selectedPosition = Math.max(0, Math.min(position, items.size() - 1));
        dragOffset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedPosition);
    }

    public void setOnSelectedListener(OnSelectedListener<T> listener) {
        this.onSelectedListener = listener;
    }

    public void setFormatter(Formatter<T> formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count | 1);
        requestLayout();
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = Math.max(1, itemHeight);
        requestLayout();
    }

    public void setTextSize(float px) {
        paint.setTextSize(px);
        invalidate();
    }

    public void setColor(int centerColor, int outColor) {
        this.centerColor = centerColor;
        this.outColor = outColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * visibleItemCount, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) return;
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        float textOffset = (paint.descent() + paint.ascent()) / 2f;
        int half = visibleItemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = selectedPosition + i;
            if (position < 0 || position >= items.size()) continue;
            float y = centerY + i * itemHeight + dragOffset;
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? centerColor : outColor);
            canvas.drawText(label(position).toString(), x, y - textOffset, paint);
        }
    }

    private CharSequence label(int position) {
        T item = items.get(position);
        if (formatter != null) return formatter.format(this, position, item);
        return String.valueOf(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Each full row dragged moves the selection by one, against the drag.
                while (dragOffset > itemHeight / 2f && selectedPosition > 0) {
                    selectedPosition--;
                    dragOffset -= itemHeight;
                }
                while (dragOffset < -itemHeight / 2f && selectedPosition < items.size() - 1) {
                    selectedPosition++;
                    dragOffset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                if (onSelectedListener != null) onSelectedListener.onSelected(this, selectedPosition);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
