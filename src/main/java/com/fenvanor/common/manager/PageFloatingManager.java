/*
 * Keeps track of the page that is in front, so app-wide floating content (notices, call and
 * match windows) can be shown on the page the user sees. Each page makes one and adds it to its
 * lifecycle: resuming makes it the front page, pausing or destroying gives that up.
 */
package com.fenvanor.common.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public class PageFloatingManager implements DefaultLifecycleObserver {
    private static WeakReference<FragmentActivity> frontPage = new WeakReference<>(null);

    private final WeakReference<FragmentActivity> page;

    public PageFloatingManager(FragmentActivity activity) {
        this.page = new WeakReference<>(activity);
    }

    /**
     * The page in front, or null while none is resumed.
     */
    @Nullable
    public static FragmentActivity getFrontPage() {
        FragmentActivity activity = frontPage.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        frontPage = new WeakReference<>(page.get());
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (frontPage.get() == page.get()) frontPage = new WeakReference<>(null);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        onPause(owner);
        owner.getLifecycle().removeObserver(this);
    }
}
