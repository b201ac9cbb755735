/*
 * A lifecycle owner for requests that belong to the whole app rather than to a screen: it is
 * always resumed, so their answers are always delivered.
 */
package com.fenvanor.http.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class ApplicationLifecycle implements LifecycleOwner {

    private static final Lifecycle ALWAYS_RESUMED = new Lifecycle() {
        @Override
        public void addObserver(@NonNull LifecycleObserver observer) {
        }

        @Override
        public void removeObserver(@NonNull LifecycleObserver observer) {
        }

        @NonNull
        @Override
        public State getCurrentState() {
            return State.RESUMED;
        }
    };

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return ALWAYS_RESUMED;
    }
}
