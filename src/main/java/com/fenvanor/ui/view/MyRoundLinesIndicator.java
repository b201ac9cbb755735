/*
 * The banner's page indicator on user pages: one rounded line split in segments, the current
 * page's segment white and the others half-transparent white, so it reads on any photo.
 */
package com.fenvanor.ui.view;

import android.content.Context;
import android.graphics.Color;

import com.youth.banner.indicator.RoundLinesIndicator;

public class MyRoundLinesIndicator extends RoundLinesIndicator {

    public MyRoundLinesIndicator(Context context) {
        super(context);
        getIndicatorConfig().setNormalColor(Color.parseColor("#80FFFFFF"));
        getIndicatorConfig().setSelectedColor(Color.WHITE);
    }
}
