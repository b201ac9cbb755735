/*
 * Base of the popups that drop down below an anchor view: the subclass gives its content through
 * createContentView (usually inflateContentView of a layout), sets a height and shows it at the
 * anchor. onOutsideTouch hears touches outside the content.
 */
package com.fenvanor.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.LayoutRes;

import razerdp.basepopup.BasePopupWindow;

public abstract class BaseTopPop extends BasePopupWindow {

    public BaseTopPop(Context context) {
        super(context);
        setContentView(createContentView());
        setPopupGravity(Gravity.BOTTOM);
    }

    protected abstract View createContentView();

    protected View inflateContentView(@LayoutRes int layoutId) {
        return createPopupById(layoutId);
    }

    protected Context getPopupContext() {
        return getContext();
    }

    public void setPopupHeight(int height) {
        setHeight(height);
    }

    public void showAtAnchor(View anchor) {
        showPopupWindow(anchor);
    }

    public void dismissPopup() {
        dismiss();
    }

    public boolean onOutsideTouch(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onOutSideTouch(MotionEvent event, boolean touchInBackground, boolean isPressed) {
        return onOutsideTouch(event) || super.onOutSideTouch(event, touchInBackground, isPressed);
    }
}
