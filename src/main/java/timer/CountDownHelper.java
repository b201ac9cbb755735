/*
 * Counts down whole seconds on the main thread: after each second the listener hears the seconds
 * left, and at zero it hears onFinish. cancel stops it without a finish.
 */
package timer;

import android.os.Handler;
import android.os.Looper;

public class CountDownHelper {

    public interface Listener {
        void onTick(long remainingSeconds);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable step;

    public void start(long seconds, Listener listener) {
        cancel();
        final long[] left = {seconds};
        step = new Runnable() {
            @Override
            public void run() {
                left[0]--;
                if (left[0] <= 0) {
                    step = null;
                    listener.onFinish();
                } else {
                    listener.onTick(left[0]);
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(step, 1000);
    }

    public void cancel() {
        if (step != null) {
            handler.removeCallbacks(step);
            step = null;
        }
    }
}
