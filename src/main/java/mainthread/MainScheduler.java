/*
 * The RxJava scheduler of the main thread.
 */
package mainthread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class MainScheduler {
    private MainScheduler() {
    }

    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }
}
