/*
 * The banner's page indicator as rounded bars: a short bar per page and a longer one for the
 * page shown (widths come from the banner's setIndicatorWidth).
 */
package com.fenvanor.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.indicator.RoundLinesIndicator;

public class MyRoundLinesIndicator extends RoundLinesIndicator {
    public MyRoundLinesIndicator(Context context) {
        super(context);
    }

    public MyRoundLinesIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
