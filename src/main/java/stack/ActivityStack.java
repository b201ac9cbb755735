/*
 * Keeps the app's live Activities in start order through the Application's lifecycle callbacks,
 * so code without a screen of its own can find the top one, ask whether a screen is alive, or
 * close screens by class name. It starts listening when first asked for (or at init).
 */
package stack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppContext;

public final class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityStack instance;

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            init(AppContext.get());
        }
        return instance;
    }

    /** Starts tracking; called by the Application so that its first screen is seen too. */
    public static synchronized void init(Application application) {
        if (instance == null) {
            instance = new ActivityStack(application);
        }
    }

    /** The newest live screen that hosts fragments, or null. */
    public synchronized FragmentActivity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a instanceof FragmentActivity && !a.isFinishing()) {
                return (FragmentActivity) a;
            }
        }
        return null;
    }

    public synchronized boolean isActivityActive(String className) {
        for (Activity a : activities) {
            if ((a.getClass().getName().equals(className) || a.getClass().getSimpleName().equals(className)) && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every live screen of the named class. */
    public void finishActivity(String className) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            for (Activity a : activities) {
                if (a.getClass().getName().equals(className)) toFinish.add(a);
            }
        }
        for (Activity a : toFinish) {
            a.finish();
        }
    }

    public void finishActivityByName(String className) {
        finishActivity(className);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // A screen brought back to the front becomes the top one.
        if (activities.remove(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
