/*
 * Stand-in for ShapeView (com.hjq.shape): the background builder of the shape views. It keeps a
 * corner radius, a solid colour or a two-colour gradient at an angle, and a stroke, read first
 * from the view's shape_* attributes, and paints them as a GradientDrawable into the view's
 * background when intoBackground() is called.
 */
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.qs.fenvanor.R;

public final class ShapeDrawableBuilder {

    private final View view;
    private float radius;
    private int solidColor = Color.TRANSPARENT;
    private int[] gradientColors;
    private int gradientAngle;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth;
    private boolean fromAttrs;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        this.view = view;
        if (attrs == null) return;
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView);
        fromAttrs = a.getIndexCount() > 0;
        radius = a.getDimension(R.styleable.ShapeView_shape_radius, 0f);
        solidColor = a.getColor(R.styleable.ShapeView_shape_solidColor, Color.TRANSPARENT);
        if (a.hasValue(R.styleable.ShapeView_shape_solidGradientStartColor)
                && a.hasValue(R.styleable.ShapeView_shape_solidGradientEndColor)) {
            gradientColors = new int[]{
                    a.getColor(R.styleable.ShapeView_shape_solidGradientStartColor, Color.TRANSPARENT),
                    a.getColor(R.styleable.ShapeView_shape_solidGradientEndColor, Color.TRANSPARENT)};
        }
        gradientAngle = a.getInt(R.styleable.ShapeView_shape_solidGradientOrientation, 0);
        strokeColor = a.getColor(R.styleable.ShapeView_shape_strokeColor, Color.TRANSPARENT);
        strokeWidth = a.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0);
        a.recycle();
    }

    /** Same radius on all four corners, in pixels. */
    public ShapeDrawableBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    /** A plain fill; it replaces any gradient set before. */
    public ShapeDrawableBuilder setSolidColor(int color) {
        this.solidColor = color;
        this.gradientColors = null;
        return this;
    }

    /** A two-colour gradient fill, drawn at the angle of setSolidGradientOrientation. */
    public ShapeDrawableBuilder setSolidGradientColors(int startColor, int endColor) {
        this.gradientColors = new int[]{startColor, endColor};
        return this;
    }

    /**
     * Gradient angle in degrees, as in a shape drawable: 0 runs left to right, 90 bottom to top,
     * -90 (or 270) top to bottom.
     */
    public ShapeDrawableBuilder setSolidGradientOrientation(int angle) {
        this.gradientAngle = angle;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        this.strokeWidth = width;
        return this;
    }

    /** Whether the view's layout gave any shape_* attribute. */
    public boolean hasShapeAttributes() {
        return fromAttrs;
    }

    public GradientDrawable buildBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        if (gradientColors != null) {
            drawable.setOrientation(orientation(gradientAngle));
            drawable.setColors(gradientColors);
        } else {
            drawable.setColor(solidColor);
        }
        if (strokeWidth > 0) drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** Paints the current shape as the view's background. */
    public void intoBackground() {
        view.setBackground(buildBackgroundDrawable());
    }

    private static GradientDrawable.Orientation orientation(int angle) {
        switch (((angle % 360) + 360) % 360 / 45) {
            case 1: return GradientDrawable.Orientation.BL_TR;
            case 2: return GradientDrawable.Orientation.BOTTOM_TOP;
            case 3: return GradientDrawable.Orientation.BR_TL;
            case 4: return GradientDrawable.Orientation.RIGHT_LEFT;
            case 5: return GradientDrawable.Orientation.TR_BL;
            case 6: return GradientDrawable.Orientation.TOP_BOTTOM;
            case 7: return GradientDrawable.Orientation.TL_BR;
            default: return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
