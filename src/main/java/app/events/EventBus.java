/*
 * Process-wide publish/subscribe hub: listeners register for event ids, and post delivers the id
 * and a string to each matching listener on the Android main thread. Registration and removal are
 * synchronized on the bus. post copies the current listener list under that lock, then queues one
 * main-looper message per listener outside it. A listener is held at most once per event id
 * because MultiValueMap drops duplicates.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;

import com.fenvanor.websocket.utils.EventID;

import java.util.ArrayList;

/**
 * Simple event bus for sending signals between different components
 * within the application.
 */
public class EventBus {

    private final MultiValueMap<EventID, EventListener> listeners;

    private static EventBus instance;

    /**
     * Shared by all posts and created on the first delivery, bound to the main looper.
     */
    private static Handler mainHandler;

    /**
     * Obtains the singleton instance of this event bus.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    private EventBus() {
        listeners = new MultiValueMap<>();
    }

    private static void dispatch(EventListener listener, EventID event, String params) {
        listener.onEvent(event, params);
    }

    public synchronized void register(EventListener listener, EventID... eventList) {
        // A null listener or array registers nothing, and registering again for the same id has no
        // effect.
        if (listener == null || eventList == null) return;
        for (EventID id : eventList) {
            listeners.put(id, listener);
        }
    }

    /**
     * Sends the event to the listeners registered for it, on the main thread.
     */
    public void post(final EventID eventId, final String params) {
        EventListener[] ls;
        // The copy is taken under the lock, so registering or unregistering during delivery cannot
        // change this pass; a listener removed after the copy may still be called.
        synchronized (this) {
            ArrayList<EventListener> set = listeners.get(eventId);
            if (set == null) return;
            int size = set.size();
            ls = new EventListener[size];
            set.toArray(ls);
        }
        for (int i = 0, size = ls.length; i < size; i++) {
            final EventListener listener = ls[i];
            if (listener != null) {
                try {
                    if(mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                    // Each listener gets its own queued message in registration order, so a post
                    // made on the main thread returns before any onEvent runs.
                    mainHandler.post(() -> dispatch(listener, eventId, params));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unregisters all the listeners.
     */
    public synchronized void unregisterAll() {
        listeners.clear();
    }

    /**
     * Unregisters the given event listener from all event subscriptions
     */
    public synchronized void unregister(EventListener listener) {
        if (listener == null) return;
        this.listeners.removeValue(listener);
    }

    public synchronized void unregisterFor(EventID[] eventIds) {
        if (eventIds == null) return;
        for (EventID id : eventIds) {
            ArrayList<EventListener> set = listeners.remove(id);
            if (set != null) {
                // With the key removed, later posts for these ids return at once until a listener
                // registers for them again.
                set.clear();
            }
        }
    }
}
