/*
 * Floating views of one page: views added here sit over the page's content (above the layout)
 * and are taken off when the page is destroyed.
 */
package com.fenvanor.common.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public class ViewFloatingManager implements DefaultLifecycleObserver {
    private final FragmentActivity activity;
    private final List<View> floatingViews = new ArrayList<>();

    public ViewFloatingManager(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Lays view over the page's content; a view already shown here is not added twice.
     */
    public void addFloatingView(View view) {
        if (view == null || floatingViews.contains(view)) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        content.addView(view);
        floatingViews.add(view);
    }

    public void removeFloatingView(View view) {
        if (view == null || !floatingViews.remove(view)) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    public List<View> getFloatingViews() {
        return new ArrayList<>(floatingViews);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        for (View view : new ArrayList<>(floatingViews)) removeFloatingView(view);
        owner.getLifecycle().removeObserver(this);
    }
}
