/*
 * A first-use guide laid over the whole window: the screen is dimmed except a hole around a
 * target view (a circle, an ellipse or a rectangle), and a hint view is placed beside the target
 * (direction 0 left, 1 above, 2 below, 3 right), moved by the offsets. show() adds it to the
 * activity's window, hide()/dismiss() removes it. Built with GuideView.Builder.
 */
package com.fenvanor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The guide is a full-window child of the decor view: it dims everything it covers and erases a
 * transparent hole over the target.
 */
public class GuideView extends FrameLayout {

    public enum Form {
        /**
         * Form ordinals are the numbers setShape takes, so reordering the constants changes what
         * those numbers mean.
         */
        CIRCLE, ELLIPSE, REACTANGLE
    }

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_BOTTOM = 2;
    public static final int DIRECTION_RIGHT = 3;

    /**
     * With the CLEAR mode, shapes drawn with this paint erase the dim fill instead of painting.
     */
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private View targetView;
    private View hintView;
    private Form form = Form.CIRCLE;
    private int direction = DIRECTION_BOTTOM;
    /**
     * The radius is used by two forms: it is the corner radius for REACTANGLE, and a quarter of it
     * is added to the circle's radius.
     */
    private int radius;
    private int offsetX;
    private int offsetY;
    private boolean showing;

    private GuideView(Context context) {
        super(context);
        // FrameLayout normally skips onDraw; without this line neither the dim fill nor the hole
        // is drawn.
        setWillNotDraw(false);
        // The software layer gives the view its own buffer, so CLEAR erases only the dim colour
        // drawn in onDraw.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Being clickable, the overlay consumes taps anywhere in its bounds, the hole included, so
        // views underneath don't receive them.
        setClickable(true);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        Activity activity = activityOf(getContext());
        // Does nothing when the context is not inside an Activity, or when the guide is already
        // showing.
        if (activity == null || showing) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The hint is added only when it has no parent; it stays a child after hide, and adding a
        // view that already has a parent throws.
        if (hintView != null && hintView.getParent() == null) {
            addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        showing = true;
        // The layout pass is what runs onLayout, which computes the hole and places the hint.
        requestLayout();
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showing = false;
    }

    public void dismiss() {
        hide();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super lays the hint out at the top-left first; it is then moved next to the hole below.
        super.onLayout(changed, left, top, right, bottom);
        // The hole is recomputed on every layout, so it follows the target's current position.
        measureHole();
        if (hintView == null) return;
        int w = hintView.getMeasuredWidth();
        int h = hintView.getMeasuredHeight();
        int x;
        int y;
        // For example, a hole with left 100, top 300 and bottom 380 and a 200x80 hint: the default
        // (below) gives (100, 380), TOP gives (100, 220), and LEFT gives (-100, 300). Any other
        // number falls to the default, below.
        switch (direction) {
            case DIRECTION_LEFT:
                x = (int) hole.left - w;
                y = (int) hole.top;
                break;
            case DIRECTION_TOP:
                x = (int) hole.left;
                y = (int) hole.top - h;
                break;
            case DIRECTION_RIGHT:
                x = (int) hole.right;
                y = (int) hole.top;
                break;
            default:
                x = (int) hole.left;
                y = (int) hole.bottom;
                break;
        }
        x += offsetX;
        y += offsetY;
        hintView.layout(x, y, x + w, y + h);
    }

    private void measureHole() {
        // A width of 0 means the target is not laid out yet; the hole is then empty and the whole
        // window is dimmed.
        if (targetView == null || targetView.getWidth() == 0) {
            hole.setEmpty();
            return;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        // Subtracting the overlay's own window position turns the target's window coordinates into
        // the overlay's coordinates.
        float l = target[0] - self[0];
        float t = target[1] - self[1];
        hole.set(l, t, l + targetView.getWidth(), t + targetView.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The whole overlay is filled with the dim colour first; the hole is then erased from it.
        canvas.drawColor(Color.parseColor("#B3000000"));
        if (hole.isEmpty()) return;
        switch (form) {
            case ELLIPSE:
                canvas.drawOval(hole, holePaint);
                break;
            case REACTANGLE:
                canvas.drawRoundRect(hole, radius, radius, holePaint);
                break;
            default:
                // The circle's radius is half the target's larger side plus radius/4. For example,
                // an 80x40 target with radius 16 gives 40 + 4 = 44.
                float r = Math.max(hole.width(), hole.height()) / 2 + radius / 4f;
                canvas.drawCircle(hole.centerX(), hole.centerY(), r, holePaint);
                break;
        }
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers until an Activity appears; a chain that ends in no
        // Activity gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final GuideView guide;

        /**
         * The view is created at once, and each setter writes straight into it.
         */
        public Builder(Context context) {
            guide = new GuideView(context);
        }

        public Builder setTargetView(View target) {
            guide.targetView = target;
            return this;
        }

        /** The target by its id in the guide's activity. */
        public Builder setTargetViewId(int id) {
            return setTargetView(activityOf(guide.getContext()).findViewById(id));
        }

        /**
         * setOffset sets the same vertical offset as setOffsetY.
         */
        public Builder setOffset(int offset) {
            return setOffsetY(offset);
        }

        public Builder setCustomGuideView(View hint) {
            guide.hintView = hint;
            return this;
        }

        public Builder setHintView(View hint) {
            return setCustomGuideView(hint);
        }

        public Builder setOffsetY(int offsetY) {
            guide.offsetY = offsetY;
            return this;
        }

        public Builder setRadius(int radius) {
            guide.radius = radius;
            return this;
        }

        public Builder setDirection(int direction) {
            guide.direction = direction;
            return this;
        }

        public Builder setmForm(Form form) {
            guide.form = form;
            return this;
        }

        /** The hole's form by its index in Form (0 circle, 1 ellipse, 2 rectangle). */
        public Builder setShape(int shape) {
            return setmForm(Form.values()[shape]);
        }

        /**
         * build and create return the same instance each time, so builder calls made afterwards
         * still change that guide.
         */
        public GuideView build() {
            return guide;
        }

        public GuideView create() {
            return build();
        }
    }
}
