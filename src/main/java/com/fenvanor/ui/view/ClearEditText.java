/*
 * Text field with a clear button: while it has focus and holds text, a cross is shown at its end,
 * and a tap on the cross empties the field.
 */
package com.fenvanor.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

public class ClearEditText extends AppCompatEditText {

    private final Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style keeps the normal EditText look and behaviour.
        super(context, attrs, android.R.attr.editTextStyle);
        // If the drawable can't be loaded, clearIcon stays null and the cross is never shown.
        Drawable icon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (icon != null) {
            // The cross is a square 1.2 times the text size. For example, 40px text gives a 48px
            // icon.
            int size = (int) (getTextSize() * 1.2f);
            icon.setBounds(0, 0, size, size);
        }
        clearIcon = icon;
        // A focus listener set later by a caller replaces this one, and the cross then stops
        // following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateClearIcon());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean show = clearIcon != null && isFocused() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Only the end slot changes; the start, top and bottom drawables already on the field are
        // kept.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative drawables is the end slot.
        Drawable end = getCompoundDrawablesRelative()[2];
        // A lift counts as a tap on the cross when it lands within the icon's width of the end
        // edge, measured inside the padding. In RTL the end is on the left. For example, LTR width
        // 600, right padding 30 and a 48px icon give x >= 522.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && (getLayoutDirection() == LAYOUT_DIRECTION_RTL
                        ? event.getX() <= getPaddingLeft() + end.getBounds().width()
                        : event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width())) {
            // Emptying the text runs afterTextChanged, which hides the cross. Returning true keeps
            // the base EditText from handling this lift.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
