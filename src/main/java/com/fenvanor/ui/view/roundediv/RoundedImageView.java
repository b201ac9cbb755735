/*
 * An image view whose picture is clipped to rounded corners (8dp unless setCornerRadius says
 * otherwise).
 */
package com.fenvanor.ui.view.roundediv;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {
    private float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8dp default is converted to pixels with the display density; at density 3 this gives
        // 24 pixels.
        cornerRadius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The provider reads the current width, height and cornerRadius each time the
                // outline is recomputed, so the rounded rectangle always covers the whole view.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        // Without clipping to the outline, the outline would only shape the shadow, and the image
        // would not be cut to the corners.
        setClipToOutline(true);
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        // The radius is taken in pixels, not dp, and the outline is rebuilt so the new value takes
        // effect.
        invalidateOutline();
    }
}
