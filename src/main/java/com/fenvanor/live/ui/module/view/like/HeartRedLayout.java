/*
 * Floats small images along a random curved path from near the bottom-right of the screen each
 * time addHeart is called, and counts those taps under a statistics key. init works out the start
 * point from the screen size and schedules flushClicks. flushClicks records and clears the pending
 * count, then reschedules itself every 5 seconds until detachment cancels it. setTapTracking sets
 * the key and can turn on a rate filter, so a heart is added only when taps come fast enough. Each
 * heart is its own ImageView, added, animated for 1300 ms and removed when done.
 */
package com.fenvanor.live.ui.module.view.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvanor.ui.R;

import anim.PathEvaluator;

import task.TaskScheduler;

import java.util.Random;

import screen.ScreenUtils;

import stat.StatTracker;

public class HeartRedLayout extends FrameLayout {
    private LinearInterpolator interpolator;
    private int startX;
    private int startY;
    private int screenWidth;
    private Context context;
    private int randomRangeX, randomRangeY;
    private int minTapIntervalMs;

    public HeartRedLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HeartRedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private Runnable flushRunnable;

    private void init() {
        // Kept in a field so that flushClicks reschedules this same instance and
        // onDetachedFromWindow can cancel it.
        flushRunnable = () -> flushClicks();
        TaskScheduler.getInstance().schedule(flushRunnable, 5000);
        interpolator = new LinearInterpolator();
        screenWidth = ScreenUtils.getScreenWidth(context);
        // The start point lies dp_100 left of the screen's right edge and dp_70 above its bottom.
        // These are screen coordinates, but setX/setY apply them relative to this layout's left
        // and top.
        startX = screenWidth - (int) getResources().getDimension(R.dimen.dp_100);
        startY = ScreenUtils.getScreenHeight(context) - (int) getResources().getDimension(R.dimen.dp_70);
        // These are the nextInt bounds for the control points: 400 px of x spread and 600 px of y
        // spread. Random.nextInt needs both to be positive.
        randomRangeX = 400;
        randomRangeY = 600;
        minTapIntervalMs = 200;
    }



    /**
     * addHeart sets this before buildAnimatorSet runs, because getPathPoints reads its height. It
     * always holds the most recent heart's params.
     */
    private FrameLayout.LayoutParams layoutParams;

    /**
     * Moves the heart to the current point on the path and sets alpha to 1 minus the fraction, so
     * it fades from 1 to 0 over the run.
     */
    private static void updateHeartFrame(ImageView target, ValueAnimator animation) {
        PointF pointF = (PointF) animation.getAnimatedValue();
        target.setX(pointF.x);
        target.setY(pointF.y);
        target.setAlpha(1f - animation.getAnimatedFraction());
    }

    private ValueAnimator createPathAnimator(ImageView target) {
        PointF[] pointFS = getPathPoints();
        // The curve uses p1, p2 and a point 200 px right of and 550 px above the start. It runs
        // from p0 to p3.
        PathEvaluator pathEvaluator = new PathEvaluator(pointFS[1], pointFS[2], startX + 200, startY - 550);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(pathEvaluator, pointFS[0], pointFS[3]);
        valueAnimator.addUpdateListener(animation -> updateHeartFrame(target, animation));
        valueAnimator.setTarget(target);
        // This matches the 1300 ms of the alpha set, so both parts end together before the end
        // listener removes the view.
        valueAnimator.setDuration(1300);
        valueAnimator.setInterpolator(interpolator);
        return valueAnimator;
    }

    private AnimatorSet buildAnimatorSet(ImageView target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha);
        animatorSet.setDuration(1300);
        animatorSet.setInterpolator(interpolator);
        ValueAnimator valueAnimator = createPathAnimator(target);
        AnimatorSet set = new AnimatorSet();
        // The alpha set and the path animator play in parallel. The returned set's start and end
        // events drive visibility and removal in addHeart.
        set.playTogether(animatorSet, valueAnimator);
        set.setTarget(target);
        return set;
    }

    /**
     * Set true on the first counted tap and never reset, so the immediate record in addHeart
     * happens once per instance.
     */
    private Boolean hasStarted = false;

    private PointF[] getPathPoints() {
        PointF[] pointF = new PointF[4];
        PointF p0 = new PointF();
        p0.x = startX;
        p0.y = startY;
        pointF[0] = p0;
        PointF p1 = new PointF();
        // nextInt gives 0 to 399, so with a 1080 px width x falls between 1080-399-40 = 641 and
        // 1040.
        p1.x = screenWidth - (new Random()).nextInt(randomRangeX) - 40;
        // y is startY minus 0 to 599, plus the 100 px heart height, so p1 can sit up to 100 px
        // below the start.
        p1.y = startY - (new Random()).nextInt(randomRangeY) + layoutParams.height;
        pointF[1] = p1;
        PointF p2 = new PointF();
        p2.x = screenWidth - (new Random()).nextInt(randomRangeX) - 40;
        p2.y = startY - (new Random()).nextInt(randomRangeY);
        pointF[2] = p2;
        PointF p3 = new PointF();
        p3.x = startX;
        // The end point is directly above the start, by the full 600 px y range.
        p3.y = startY - randomRangeY;
        pointF[3] = p3;
        return pointF;
    }

    /**
     * Counted taps not yet recorded. It returns to 0 each time it is passed to StatTracker.record.
     */
    private int clickCount;
    /**
     * Null until setTapTracking runs. Every record call passes it as it is.
     */
    private String statKey;
    /** Timestamps of the most recent taps; while null, every tap adds a heart. */
    private long[] tapTimes = null;

    /** Sets the key clicks are recorded under and, for {@code bufferSize >= 1}, how many taps
     *  must fall within {@code minTapIntervalMs} before a heart is added. */
    public void setTapTracking(int bufferSize, String key) {
        this.statKey = key;
        // A size below 1 leaves any earlier buffer in place, so this call cannot switch filtering
        // off once it is on.
        if (bufferSize < 1) return;
        // The buffer starts zero-filled, so the first bufferSize-1 taps are compared against 0 and
        // dropped once uptime passes 200 ms. With size 1 the oldest and newest slots are the same
        // entry, so every tap passes.
        this.tapTimes = new long[bufferSize];
    }

    /** Records pending clicks and reschedules itself every 5 seconds. */
    private void flushClicks() {
        if (clickCount > 0) {
            StatTracker.record(statKey, clickCount);
            clickCount = 0;
        }
        // It reschedules even when there was nothing to record, so the loop keeps running until
        // onDetachedFromWindow cancels it.
        TaskScheduler.getInstance().schedule(flushRunnable, 5000);
    }

    public void addHeart(float x, float y) {
        if (tapTimes != null) {
            // Shift the tap history and ignore the tap unless the whole buffer fits within the interval
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
            tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
            // Example with a buffer of 3: taps at 1000, 1100 and 1150 ms give 1150-1000 = 150, so
            // a heart is added. A fourth tap at 1400 gives 1400-1100 = 300, so it is ignored.
            if (tapTimes[tapTimes.length - 1] - tapTimes[0] > minTapIntervalMs) return;
        }
        clickCount++;
        if (!hasStarted) {
            hasStarted = true;
            // The first click is recorded immediately
            if (clickCount == 1) {
                StatTracker.record(statKey, clickCount);
                clickCount = 0;
            }
        }
        ImageView imageView = new ImageView(this.context);
        // Each heart is 100x100 px. The params also go into the field so getPathPoints can add
        // their height.
        layoutParams = new FrameLayout.LayoutParams(100, 100);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(new Random().nextInt(2) == 1 ? R.drawable.live_level_love : R.drawable.live_level_face);
        // Kept hidden until the set starts, so it never shows at the layout's top-left before the
        // first frame places it.
        imageView.setVisibility(GONE);
        addView(imageView);
        AnimatorSet set = buildAnimatorSet(imageView);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the view on end keeps finished hearts from piling up as children.
                // Animator also calls onAnimationEnd after a cancel.
                removeView(imageView);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                imageView.setVisibility(VISIBLE);
            }
        });
        set.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the hearts and hides the layout, then records any pending count and stops the 5 s
        // loop. After this the instance makes no more periodic flushes.
        setGoneState(true);
        if (clickCount > 0) {
            StatTracker.record(statKey, clickCount);
            clickCount = 0;
        }
        if (flushRunnable != null) {
            TaskScheduler.getInstance().cancel(flushRunnable);
            flushRunnable = null;
        }
        super.onDetachedFromWindow();
    }

    public void setGoneState(boolean isGone) {
        if (isGone) {
            // Acts only when not already gone, so repeated calls do nothing.
            if (getVisibility() != GONE) {
                removeAllViews();
                clearAnimation();
                setVisibility(GONE);
            }
        } else {
            // Showing again only changes visibility. Hearts removed earlier are not restored.
            setVisibility(VISIBLE);
        }
    }
}
