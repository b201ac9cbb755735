/*
 * Base of the screen parts (panels, modules) that live as long as a lifecycle owner: it follows
 * the owner's lifecycle, calls onCreate / onResume / onPause / onStop / onDestroy (a module's
 * onStart is its own: the owner's start is not passed on), and reports whether the
 * owner is destroyed, so late callbacks can leave the views alone.
 */
package com.fenvanor.common.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public abstract class LifecycleImpl implements LifecycleEventObserver {
    private final LifecycleOwner lifecycleOwner;
    private boolean destroyed;
    private boolean initialized;
    private boolean resumedOnce;

    protected LifecycleImpl(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public boolean isDestroyed() {
        return destroyed || (lifecycleOwner != null
                && lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE: onCreate(); break;
            case ON_RESUME: onResume(); onResumed(); onModuleResume(); break;
            case ON_PAUSE: onPause(); onModulePause(); break;
            case ON_STOP: onStop(); break;
            case ON_DESTROY:
                destroyed = true;
                source.getLifecycle().removeObserver(this);
                onViewDestroyed();
                onDestroy();
                onModuleDestroy();
                break;
            default: break;
        }
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    /**
     * Whether the module has set itself up for its owner; the module sets it.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** The owner is resumed now. */
    public boolean isResumed() {
        return !isDestroyed() && lifecycleOwner != null
                && lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** The owner is started (visible) and not destroyed. */
    public boolean isActive() {
        return !isDestroyed() && lifecycleOwner != null
                && lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /** Whether the owner has been resumed before; the module marks it. */
    public boolean hasResumed() {
        return resumedOnce;
    }

    public void setHasResumed(boolean resumed) {
        this.resumedOnce = resumed;
    }

    /** The live room modules' names for resume, pause and destroy, called after those. */
    public void onModuleResume() {
    }

    public void onModulePause() {
    }

    public void onModuleDestroy() {
    }

    /** After each onResume. */
    public void onResumed() {
    }

    /** When the owner is destroyed, before onDestroy: the module lets go of its views. */
    public void onViewDestroyed() {
    }
}
