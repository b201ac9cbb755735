/*
 * A frame that notices a pull up past its last page: a drag upward of a fifth of its height,
 * while the listener says it can pull up no further, asks the listener to load more. Touch can be
 * switched off, and the finger's lift can be kept from the children.
 */
package com.fenvanor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PullUpLayout extends FrameLayout {

    public interface OnPullUpListener {
        boolean canPullUp();

        void onPullUp();
    }

    private OnPullUpListener listener;
    private boolean touchEnabled = true;
    private boolean interceptUp;
    private float downY;

    public PullUpLayout(Context context) {
        super(context);
    }

    public PullUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnPullUpListener listener) {
        this.listener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setNeedInterceptUpEvent(boolean intercept) {
        this.interceptUp = intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEnabled && listener != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                    && downY - ev.getY() > getHeight() / 5f && !listener.canPullUp()) {
                listener.onPullUp();
            }
        }
        if (interceptUp && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
