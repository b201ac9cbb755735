/*
 * One place for deferred and background work: delayed runnables on the main thread (post,
 * schedule, cancel), a shared worker pool for background jobs and an executor for the main thread.
 */
package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskScheduler {

    private static volatile TaskScheduler instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TaskScheduler-worker");
        t.setDaemon(true);
        return t;
    });
    private final Executor main = command -> {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            mainHandler.post(command);
        }
    };

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public static TaskScheduler get() {
        return getInstance();
    }

    public static TaskScheduler instance() {
        return getInstance();
    }

    /** Runs the task on the main thread after delayMillis. */
    public void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public void schedule(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    /** Drops a task posted with postDelayed or schedule that has not run yet. */
    public void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public void remove(Runnable task) {
        removeCallbacks(task);
    }

    public void cancel(Runnable task) {
        removeCallbacks(task);
    }

    /** The shared background pool. */
    public ExecutorService getExecutor() {
        return worker;
    }

    public ExecutorService executor() {
        return worker;
    }

    public ExecutorService workExecutor() {
        return worker;
    }

    /** Runs at once when already on the main thread, else posts there. */
    public Executor mainExecutor() {
        return main;
    }

    public Executor mainThread() {
        return main;
    }
}
