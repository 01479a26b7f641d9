package com.hjq.http.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 *    desc   : Stand-in for EasyHttp's ApplicationLifecycle (written from this app's callers):
 *             the LifecycleOwner of requests that belong to no screen; it lives as long as the app
 */
public final class ApplicationLifecycle implements LifecycleOwner {

    private static final ApplicationLifecycle INSTANCE = new ApplicationLifecycle();

    private final LifecycleRegistry mLifecycle = LifecycleRegistry.createUnsafe(this);

    private ApplicationLifecycle() {
        mLifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    public static ApplicationLifecycle getInstance() {
        return INSTANCE;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}
