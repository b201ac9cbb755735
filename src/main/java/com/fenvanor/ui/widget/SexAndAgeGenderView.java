/*
 * A small badge with a user's gender sign and age (for example "♀ 24"); with no age only the
 * sign shows.
 */
package com.fenvanor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SexAndAgeGenderView extends AppCompatTextView {
    public SexAndAgeGenderView(Context context) {
        super(context);
    }

    public SexAndAgeGenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** gender 2 female, 1 male, anything else unknown. */
    public void setGenderAndAge(int gender, int age) {
        String sign = gender == 2 ? "\u2640" : gender == 1 ? "\u2642" : "";
        setText(age > 0 ? (sign + " " + age).trim() : sign);
    }
}
