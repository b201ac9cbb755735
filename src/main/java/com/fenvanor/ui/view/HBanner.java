/*
 * The banner strip of the list headers (the messages tab): the served Banner, carousel and
 * indicator included, made from a layout like any view.
 */
package com.fenvanor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

public class HBanner<T, BA extends BannerAdapter<T, ?>> extends Banner<T, BA> {
    public HBanner(Context context) {
        super(context);
    }

    public HBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
