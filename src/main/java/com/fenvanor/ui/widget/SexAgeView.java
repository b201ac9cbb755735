/*
 * The small gender-and-age badge beside a user's name: a gender sign and the age on a pink
 * (female, gender 0) or blue (male, gender 1) pill. An age of 0 or less shows the sign alone.
 */
package com.fenvanor.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class SexAgeView extends AppCompatTextView {
    public static final int FEMALE = 0;
    public static final int MALE = 1;

    public SexAgeView(Context context) {
        this(context, null);
    }

    public SexAgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        setPadding(h, 0, h, 0);
    }

    public void setSexAge(int gender, int age) {
        String sign = gender == FEMALE ? "\u2640" : "\u2642";
        setText(age > 0 ? sign + " " + age : sign);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        background.setColor(gender == FEMALE ? 0xFFFF5A8C : 0xFF4C9BFF);
        setBackground(background);
    }

    public void setGenderAge(int gender, int age) {
        setSexAge(gender, age);
    }

    public void setSexAndAge(int gender, int age) {
        setSexAge(gender, age);
    }

    public void setData(int gender, int age) {
        setSexAge(gender, age);
    }
}
