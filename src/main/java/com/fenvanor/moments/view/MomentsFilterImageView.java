/*
 * The gender filter button over the moments square. It shows the opposite gender of the signed-in
 * user: dimmed while the square shows everyone (filter type ALL), bright while it shows only that
 * gender (filter type = that gender, SexAgeView.FEMALE or MALE). toggleFilter switches between the
 * two and tells the listener.
 */
package com.fenvanor.moments.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenvanor.moments.R;
import com.fenvanor.ui.widget.SexAgeView;

public class MomentsFilterImageView extends AppCompatImageView {
    public static final int ALL = -1;

    public interface OnFilterChangeListener {
        void onFilterChanged(int filterType);
    }

    private int userGender = SexAgeView.MALE;
    private int filterType = ALL;
    private OnFilterChangeListener listener;

    public MomentsFilterImageView(Context context) {
        this(context, null);
    }

    public MomentsFilterImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    /** The gender of the signed-in user; the button offers the other one. */
    public void setUserGender(int gender) {
        if (gender == userGender) return;
        userGender = gender;
        if (filterType != ALL) filterType = otherGender();
        refresh();
    }

    public int getFilterType() {
        return filterType;
    }

    public void toggleFilter() {
        filterType = filterType == ALL ? otherGender() : ALL;
        refresh();
        if (listener != null) listener.onFilterChanged(filterType);
    }

    private int otherGender() {
        return userGender == SexAgeView.FEMALE ? SexAgeView.MALE : SexAgeView.FEMALE;
    }

    private void refresh() {
        setImageResource(otherGender() == SexAgeView.FEMALE ? R.drawable.ui_filter_female : R.drawable.ui_filter_male);
        setAlpha(filterType == ALL ? 0.4f : 1f);
        setSelected(filterType != ALL);
    }
}
