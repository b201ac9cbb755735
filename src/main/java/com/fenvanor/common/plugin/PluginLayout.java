/*
 * A floating part of a page (call window, match button, unread carousel...) that follows the
 * page's lifecycle as an observer. attachPluginView / addLayout inflates getLayoutId once, lays
 * the view over the activity's content, marks the plugin laid out and runs initView. The
 * onResume, onPause and onDestroy hooks follow the page; onDestroy takes the view off again.
 * Each member has the names the plugins call it by.
 */
package com.fenvanor.common.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

public abstract class PluginLayout implements LifecycleEventObserver {
    @Nullable
    private FragmentActivity activity;
    @Nullable
    private View layoutView;
    private boolean layout;
    private boolean layoutEnabled = true;
    private boolean resumed;

    protected PluginLayout(@Nullable FragmentActivity activity) {
        this.activity = activity;
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Runs once the layout view exists, right after it is laid over the page.
     */
    public abstract void initView();

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            resumed = true;
            onResume();
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            resumed = false;
            onPause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
            source.getLifecycle().removeObserver(this);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeLayout();
    }

    /**
     * Lays the plugin's view over the given activity's content; does nothing while disabled or
     * when it is already laid out.
     */
    public void addLayout(@Nullable FragmentActivity host) {
        if (host != null) activity = host;
        if (activity == null || layout || !layoutEnabled) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        boolean created = false;
        if (layoutView == null) {
            layoutView = LayoutInflater.from(activity).inflate(getLayoutId(), content, false);
            created = true;
        }
        if (layoutView.getParent() instanceof ViewGroup) ((ViewGroup) layoutView.getParent()).removeView(layoutView);
        content.addView(layoutView);
        layout = true;
        if (created) initView();
    }

    public void attachPluginView(@Nullable FragmentActivity host) {
        addLayout(host);
    }

    /**
     * Takes the view off the page; it is kept for a later addLayout.
     */
    public void removeLayout() {
        if (layoutView != null && layoutView.getParent() instanceof ViewGroup) {
            ((ViewGroup) layoutView.getParent()).removeView(layoutView);
        }
        layout = false;
    }

    public void detachPluginView() {
        removeLayout();
    }

    /**
     * A disabled plugin is not laid over the page again until enabled.
     */
    public void setLayoutEnabled(boolean enabled) {
        this.layoutEnabled = enabled;
    }

    public boolean isLayout() {
        return layout;
    }

    public void setIsLayout(boolean layout) {
        this.layout = layout;
    }

    public boolean isResume() {
        return resumed;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void setPluginVisible(boolean visible) {
        if (layoutView != null) layoutView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Nullable
    public View getLayoutView() {
        return layoutView;
    }

    @Nullable
    public View getRootView() {
        return layoutView;
    }

    @Nullable
    public View getPluginView() {
        return layoutView;
    }

    @Nullable
    public <T extends View> T findViewById(@IdRes int id) {
        return layoutView == null ? null : layoutView.findViewById(id);
    }

    @Nullable
    public Context getPluginContext() {
        return activity;
    }

    @Nullable
    public Context getContext() {
        return activity;
    }

    /**
     * The page the plugin follows, or the whole app for a plugin made without one.
     */
    @NonNull
    public LifecycleOwner getLifecycleOwner() {
        return activity != null ? activity : ProcessLifecycleOwner.get();
    }

    /**
     * Takes the view off and lets go of the view and the page.
     */
    public void release() {
        removeLayout();
        layoutView = null;
        activity = null;
    }
}
