/*
 * A pop-up shown in the middle of the page over a dimmed background (BasePopup). A subclass
 * gives its content view in onCreateContentView, which the constructor lays in, so the subclass
 * can look its views up right after super().
 */
package com.fenvanor.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import razerdp.basepopup.BasePopupWindow;

public abstract class BaseCenterPop extends BasePopupWindow {

    public BaseCenterPop(Context context) {
        super(context);
        setPopupGravity(Gravity.CENTER);
        setContentView(onCreateContentView());
    }

    protected abstract View onCreateContentView();
}
