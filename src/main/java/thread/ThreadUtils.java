/*
 * Hands work from another thread (e.g. the thread a web page's JS bridge calls in on) to the
 * main thread without waiting for it, since the work touches views and opens pages.
 */
package thread;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runAsync(Runnable task) {
        MAIN.post(task);
    }
}
