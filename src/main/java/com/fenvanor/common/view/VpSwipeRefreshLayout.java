/*
 * Pull-to-refresh layout that holds a horizontal pager or list: a mostly sideways drag is left to
 * the child instead of starting a refresh. setRefreshListener hears the pull; finishRefresh (or
 * stopRefreshing) ends the spinner; setRefreshing(true) and autoRefresh start it and refresh as if
 * pulled.
 */
package com.fenvanor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import refresh.RefreshListener;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean draggingSideways;
    @Nullable
    private RefreshListener refreshListener;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnRefreshListener(() -> {
            if (refreshListener != null) refreshListener.onRefresh();
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                draggingSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggingSideways) return false;
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                if (dx > touchSlop && dx > dy) {
                    draggingSideways = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingSideways = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setRefreshListener(@Nullable RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void stopRefreshing() {
        finishRefresh();
    }

    /**
     * Shows the spinner and, when it was not showing, refreshes as a pull would.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !isRefreshing();
        super.setRefreshing(refreshing);
        if (start && refreshListener != null) refreshListener.onRefresh();
    }

    public void autoRefresh() {
        setRefreshing(true);
    }

    /**
     * This layout only refreshes from the top; loading more is the list adapter's. The flags are
     * kept for callers that switch it off.
     */
    private boolean loadMoreEnabled;
    private boolean autoLoadMoreEnabled;

    public void setEnableLoadMore(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMoreEnabled = enabled;
    }
}
