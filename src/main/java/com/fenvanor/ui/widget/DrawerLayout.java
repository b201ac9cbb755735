/*
 * The live room's side drawer: a DrawerLayout whose touches can be switched off, with a listener
 * that needs no drag-state callback, and a wider edge from which the drawer can be pulled.
 */
package com.fenvanor.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.customview.widget.ViewDragHelper;

import java.lang.reflect.Field;

public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {

    public interface DrawerListener extends androidx.drawerlayout.widget.DrawerLayout.DrawerListener {
        @Override
        default void onDrawerStateChanged(int newState) {
        }
    }

    private boolean touchDisabled;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisabledTouchEvent(boolean disabled) {
        this.touchDisabled = disabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !touchDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !touchDisabled && super.onTouchEvent(ev);
    }

    /**
     * Widens the edge the drawer is pulled from (right, or left) to the given share of the screen
     * width; the drawer library keeps that size private, so it is set on its drag helper.
     */
    public static void setEdgeSize(Activity activity, DrawerLayout drawerLayout, float widthFactor, boolean left) {
        try {
            Field dragger = androidx.drawerlayout.widget.DrawerLayout.class.getDeclaredField(left ? "mLeftDragger" : "mRightDragger");
            dragger.setAccessible(true);
            Field edge = ViewDragHelper.class.getDeclaredField("mEdgeSize");
            edge.setAccessible(true);
            edge.setInt(dragger.get(drawerLayout), (int) (activity.getResources().getDisplayMetrics().widthPixels * widthFactor));
        } catch (ReflectiveOperationException ignored) {
            // The library's default edge stays.
        }
    }
}
