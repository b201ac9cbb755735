/*
 * App-wide event hub over EventBus's default bus. It remembers who registered through it so that
 * logout can drop them all at once. Registering an object that has no @Subscribe method is allowed
 * here and does nothing.
 */
package app.events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    private final Set<Object> subscribers = new LinkedHashSet<>();

    private EventCenter() {
    }

    public static EventCenter getDefault() {
        return INSTANCE;
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null || EventBus.getDefault().isRegistered(subscriber)) return;
        try {
            EventBus.getDefault().register(subscriber);
            subscribers.add(subscriber);
        } catch (EventBusException noHandlers) {
            // nothing to deliver to this object
        }
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public synchronized void unregisterAll() {
        for (Object s : new ArrayList<>(subscribers)) {
            EventBus.getDefault().unregister(s);
        }
        subscribers.clear();
    }
}
