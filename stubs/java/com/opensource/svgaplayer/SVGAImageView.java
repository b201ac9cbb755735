/*
 * Stand-in for SVGAPlayer: an ImageView that 'plays' a parsed SVGA movie. No frames are drawn
 * (the renderer isn't rebuilt; the view shows an empty SVGADrawable), but the timing is kept:
 * startAnimation steps through the movie's frames at its fps on the main thread and reports each
 * step, loop and the end to the SVGACallback. loops 0 or less repeats until stopped.
 * stopAnimation ends the play (and clears the drawable when clearsAfterStop), pauseAnimation holds
 * the current frame, and a detached view stops, clearing when clearsAfterDetached.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private int loops;
    private boolean clearsAfterStop = true;
    private boolean clearsAfterDetached = true;
    private boolean animating;
    private SVGACallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int frame;
    private int loopsPlayed;
    private final Runnable tick = this::advance;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public boolean getClearsAfterDetached() {
        return clearsAfterDetached;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public boolean isAnimating() {
        return animating;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public SVGAVideoEntity getVideoItem() {
        SVGADrawable drawable = svgaDrawable();
        return drawable != null ? drawable.getVideoItem() : null;
    }

    /** Shows videoItem in a new drawable, at its first frame; null clears the view. */
    public void setVideoItem(SVGAVideoEntity videoItem) {
        handler.removeCallbacks(tick);
        animating = false;
        frame = 0;
        setImageDrawable(videoItem != null ? new SVGADrawable(videoItem) : null);
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    /** Plays the movie of the current drawable from its first frame. */
    public void startAnimation() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) return;
        handler.removeCallbacks(tick);
        drawable.setCleared(false);
        frame = 0;
        loopsPlayed = 0;
        animating = true;
        drawable.setCurrentFrame(0);
        if (callback != null) callback.onStep(0, fraction(drawable, 0));
        schedule(drawable);
    }

    /** Goes to frame; with andPlay the play goes on from there, otherwise it is paused there. */
    public void stepToFrame(int frame, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) return;
        handler.removeCallbacks(tick);
        int last = Math.max(drawable.getVideoItem().getFrames() - 1, 0);
        this.frame = Math.max(0, Math.min(frame, last));
        drawable.setCleared(false);
        drawable.setCurrentFrame(this.frame);
        if (callback != null) callback.onStep(this.frame, fraction(drawable, this.frame));
        if (andPlay) {
            animating = true;
            schedule(drawable);
        } else {
            pauseAnimation();
        }
    }

    public void pauseAnimation() {
        handler.removeCallbacks(tick);
        animating = false;
        if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(tick);
        boolean wasAnimating = animating;
        animating = false;
        SVGADrawable drawable = svgaDrawable();
        if (clear && drawable != null) drawable.setCleared(true);
        if (wasAnimating && callback != null) callback.onFinished();
    }

    /** Drops what the view shows; a new video item or drawable is needed to play again. */
    public void clear() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) drawable.setCleared(true);
        setImageDrawable(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterDetached);
    }

    private void advance() {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null || !animating) {
            animating = false;
            return;
        }
        int frames = drawable.getVideoItem().getFrames();
        frame++;
        if (frame >= frames) {
            loopsPlayed++;
            if (loops > 0 && loopsPlayed >= loops) {
                animating = false;
                if (clearsAfterStop) drawable.setCleared(true);
                if (callback != null) callback.onFinished();
                return;
            }
            frame = 0;
            if (callback != null) callback.onRepeat();
        }
        drawable.setCurrentFrame(frame);
        if (callback != null) callback.onStep(frame, fraction(drawable, frame));
        schedule(drawable);
    }

    private void schedule(SVGADrawable drawable) {
        int fps = Math.max(drawable.getVideoItem().getFPS(), 1);
        handler.postDelayed(tick, 1000L / fps);
    }

    private static double fraction(SVGADrawable drawable, int frame) {
        int frames = drawable.getVideoItem().getFrames();
        return frames <= 0 ? 1.0 : (frame + 1) / (double) frames;
    }
}
