/*
 * Holds two lazily created single-thread executors, so tasks sent to one lane run one at a time in
 * submission order, apart from the other lane. Shutting a lane down discards its executor, and the
 * next execute call on that lane builds a fresh one.
 */
package app.events;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {
    private ExecutorService primaryExecutor;
    private ExecutorService secondaryExecutor;

    public synchronized void shutdownAll() {
        shutdownPrimary();
        shutdownSecondary();
    }

    public synchronized void shutdownPrimary() {
        if (primaryExecutor != null) {
            try {
                // shutdownNow interrupts the running task and drops queued tasks that have not
                // started.
                primaryExecutor.shutdownNow();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Cleared in finally so the lane is rebuilt on next use even if shutdown threw.
                primaryExecutor = null;
            }
        }
    }

    public synchronized void shutdownSecondary() {
        if (secondaryExecutor != null) {
            try {
                secondaryExecutor.shutdownNow();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                secondaryExecutor = null;
            }
        }
    }

    public synchronized void executePrimary(Runnable task) {
        if (primaryExecutor == null) {
            restartPrimary();
        }
        primaryExecutor.execute(task);
    }

    public synchronized void executeSecondary(Runnable task) {
        if (secondaryExecutor == null) {
            restartSecondary();
        }
        secondaryExecutor.execute(task);
    }

    public synchronized void restartPrimary() {
        shutdownPrimary();
        // Any previous executor is shut down first, so its pending tasks are dropped rather than
        // carried over.
        primaryExecutor = Executors.newSingleThreadExecutor();
    }

    public synchronized void restartSecondary() {
        shutdownSecondary();
        secondaryExecutor = Executors.newSingleThreadExecutor();
    }
}
