/*
 * A frame holding a row of round avatars that overlap a little, left to right, in the order
 * given to setImages; each call replaces the previous row.
 */
package com.fenvanor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import image.ImageLoader;

public class ImgSvgaFramelayout extends FrameLayout {

    public ImgSvgaFramelayout(@NonNull Context context) {
        this(context, null);
    }

    public ImgSvgaFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(List<String> urls) {
        removeAllViews();
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        // Each avatar starts at two thirds of the previous one's width.
        int step = size * 2 / 3;
        for (int i = 0; i < urls.size(); i++) {
            ImageView avatar = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
            params.setMarginStart(i * step);
            addView(avatar, params);
            ImageLoader.loadAvatar(getContext(), urls.get(i), avatar);
        }
    }
}
