/*
 * Drops online-state events that are older than the newest event already seen for the same event
 * type and publisher, keeping the latest publish time for each pair in a single shared map.
 */
package app.onlinestate;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件过滤器
 */
public class EventFilter {

    /**
     * Grows by one entry for each new type and publisher pair and is never cleared, so the times
     * last for the singleton's lifetime.
     */
    private Map<EventKey, Long> lastPublishTimes = new HashMap<>();

    private EventFilter() {
        // No-op
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches Holder, and JVM class
     * initialisation makes that happen exactly once.
     */
    private static class Holder {
        private static EventFilter INSTANCE = new EventFilter();
    }

    public static EventFilter getInstance() {
        return Holder.INSTANCE;
    }

    public List<Event> filterLatestEvents(List<Event> eventList) {
        if (eventList == null || eventList.isEmpty()) {
            // Null or empty input returns null rather than an empty list.
            return null;
        }

        List<Event> filtered = new ArrayList<>();

        for (Event event : eventList) {
            EventKey key = new EventKey(event.getEventType(), event.getPublisherAccount());
            long publishTime = event.getPublishTime();

            // Equal times pass, so an event re-sent with the same time is kept. Order within the
            // list matters: times 5 then 3 for one key keep only 5, while 3 then 5 keep both.
            if (!lastPublishTimes.containsKey(key) || publishTime >= lastPublishTimes.get(key)) {
                lastPublishTimes.put(key, publishTime);
                filtered.add(event);
            }
        }

        return filtered;
    }

    private static class EventKey {
        private int eventType;
        private String publisherAccount;

        public EventKey(int eventType, String publisherAccount) {
            this.eventType = eventType;
            this.publisherAccount = publisherAccount;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj != null && obj instanceof EventKey) {
                EventKey other = (EventKey) obj;
                if (eventType == other.eventType) {
                    return publisherAccount == null ? other.publisherAccount == null : publisherAccount.equals(other.publisherAccount);
                } else {
                    return false;
                }
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Equal keys always give equal hashes, as equals requires; a null publisher hashes to
            // eventType alone.
            return publisherAccount == null ? eventType : eventType + publisherAccount.hashCode() * 32;
        }
    }
}
