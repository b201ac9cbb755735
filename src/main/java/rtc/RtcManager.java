/*
 * Stand-in for the Agora RTC engine (not served; an RTC engine isn't rebuilt).
 * The app's entry to the Agora RTC engine: initialised once with the client key, one channel
 * engine (getEngine) and the engine-wide event listeners it reports to. The media SDK isn't part
 * of this build, so channels join and leave with their callbacks, and carry no audio or video.
 */
package rtc;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import rtcevent.RtcEventListener;

public final class RtcManager {

    private static final RtcManager INSTANCE = new RtcManager();

    private final List<RtcEventListener> listeners = new ArrayList<>();
    private final RtcChannelEngine engine = new RtcChannelEngine(this);
    private Application application;
    private String clientKey;

    private RtcManager() {
    }

    public static RtcManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, String clientKey) {
        this.application = application;
        this.clientKey = clientKey;
    }

    public boolean hasBeenInitialized() {
        return application != null;
    }

    public RtcChannelEngine getEngine() {
        return engine;
    }

    public void addRtcEventListener(RtcEventListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeRtcEventListener(RtcEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    List<RtcEventListener> listeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
