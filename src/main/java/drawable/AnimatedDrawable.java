/*
 * Base for a Drawable whose frames are driven by ValueAnimators that a subclass supplies. start
 * builds the animator list once through createAnimators, re-attaches any update listener recorded
 * with setAnimatorListener, starts every animator and invalidates, and draw hands the canvas and
 * shared Paint to drawFrame. Bounds from the framework are copied into a fresh Rect that
 * subclasses read through bounds or the size getters. stop ends started animators and strips their
 * update listeners, which startAnimators puts back on the next start.
 */
package drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AnimatedDrawable extends Drawable implements Animatable {
    /**
     * Shared zero-size default, so width and height read 0 until the first bounds change.
     */
    private static final Rect emptyBounds = new Rect();
    private final Paint paint;

    private ArrayList<ValueAnimator> animators;
    private boolean initialized;

    private int alpha = 255;

    protected Rect bounds;

    /**
     * Update listeners recorded per animator, kept here so they survive stop, which removes them
     * from the animators themselves.
     */
    private final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();

    public AnimatedDrawable() {
        bounds = emptyBounds;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private boolean hasStartedAnimator() {
        if (!initialized) {
            return false;
        }

        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }

        return false;
    }

    private void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            // An animator without a recorded listener starts as it is, keeping whatever listeners
            // it already carries.
            ValueAnimator.AnimatorUpdateListener listener = listeners.get(animator);
            if (listener != null) {
                // Removing first means repeated starts leave exactly one copy of the recorded
                // listener attached.
                animator.removeAllUpdateListeners();
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
    }

    private void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                // createAnimators must not return null entries, since start, pause and resume call
                // each animator without a check.
                if (null == animator) continue;
                // Only started animators are ended, and end() moves each to its final value.
                if (animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    public void setAnimatorListener(
            ValueAnimator animator,
            ValueAnimator.AnimatorUpdateListener listener
    ) {
        listeners.put(animator, listener);
    }

    /*
     ============================================================
     * Abstract / Overridable Methods
     ============================================================
     */
    public abstract void drawFrame(Canvas canvas, Paint paintObj);

    /*
     ============================================================
     * Animation Lifecycle
     ============================================================
     */
    public void ensureAnimators() {
        // createAnimators runs at most once per instance; a null result still sets initialized, so
        // start does nothing from then on.
        if (!initialized) {
            animators = createAnimators();
            initialized = true;
        }
    }

    public int getBoundsHeight() {
        return bounds.height();
    }

    @Override
    public void draw(Canvas canvas) {
        drawFrame(canvas, paint);
    }

    public int getBoundsWidth() {
        return bounds.width();
    }

    public abstract ArrayList<ValueAnimator> createAnimators();

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public void onPrepared() {
        // allow subclass override
    }

    /**
     * Does nothing before the first start, because the list is built lazily.
     */
    public void pauseAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.pause();
            }
        }
    }

    public void redraw() {
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        if (!initialized || animators == null) {
            return false;
        }

        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }

        return false;
    }

    public void resumeAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                animator.resume();
            }
        }
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    /*
     ============================================================
     * Bounds Handling
     ============================================================
     */
    public void setDrawBounds(int left, int top, int right, int bottom) {
        // A new Rect every time, so the Rect passed in by the framework is never held.
        bounds = new Rect(left, top, right, bottom);
    }

    public void applyBounds(Rect bounds) {
        setDrawBounds(
                bounds.left,
                bounds.top,
                bounds.right,
                bounds.bottom
        );
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        applyBounds(bounds);
    }

    /*
     ============================================================
     * Drawable Overrides
     ============================================================
     */
    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // unsupported
    }

    @Override
    public void start() {
        ensureAnimators();

        if (animators == null) {
            return;
        }

        // Calling start while already started neither restarts the animators nor re-attaches
        // listeners.
        if (hasStartedAnimator()) {
            return;
        }

        startAnimators();
        invalidateSelf();
    }

    @Override
    public void stop() {
        // Animators are ended, not discarded, so the next start reuses the same list.
        stopAnimators();
    }
}
