/*
 * A RecyclerView that calls the helper's resetState() on each touch event except a cancel, before
 * normal scroll handling runs. The helper is set through setPanelSwitchHelper; while it is null,
 * touches are handled as usual.
 */
package com.fenvanor.live.ui.module.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.effective.android.panel.PanelSwitchHelper;

public class AutoHidePanelRecyclerView extends RecyclerView {
    PanelSwitchHelper panelSwitchHelper;

    public AutoHidePanelRecyclerView(Context context) {
        this(context, null);
    }

    public AutoHidePanelRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoHidePanelRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path installs a LinearLayoutManager, vertical by default, so callers
        // need not set one.
        setLayoutManager(new LinearLayoutManager(context));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up events all pass this check, so resetState() may run many times in one
        // gesture. The result still comes from super.
        if (event != null && event.getAction() != MotionEvent.ACTION_CANCEL && panelSwitchHelper != null) {
            panelSwitchHelper.resetState();
        }
        return super.onTouchEvent(event);
    }

    public void setPanelSwitchHelper(PanelSwitchHelper panelSwitchHelper) {
        this.panelSwitchHelper = panelSwitchHelper;
    }
}
