/*
 * Callback contract for EventBus, receiving the event id and its string parameters.
 */
package app.events;

import com.fenvanor.websocket.utils.EventID;

public interface EventListener {
    void onEvent(EventID eventId, String params);
}
