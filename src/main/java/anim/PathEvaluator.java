/*
 * Moves a point along a Bezier curve from the animation's start value to its end value, bent by
 * three control points (two given as points, the third as x and y).
 */
package anim;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PathEvaluator implements TypeEvaluator<PointF> {
    private final PointF control1;
    private final PointF control2;
    private final PointF control3;

    public PathEvaluator(PointF control1, PointF control2, float x, float y) {
        this.control1 = control1;
        this.control2 = control2;
        this.control3 = new PointF(x, y);
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        float b0 = u * u * u * u;
        float b1 = 4 * u * u * u * t;
        float b2 = 6 * u * u * t * t;
        float b3 = 4 * u * t * t * t;
        float b4 = t * t * t * t;
        return new PointF(
                b0 * start.x + b1 * control1.x + b2 * control2.x + b3 * control3.x + b4 * end.x,
                b0 * start.y + b1 * control1.y + b2 * control2.y + b3 * control3.y + b4 * end.y);
    }
}
