/*
 * Sends an event from inside the app to the listeners of app.events.EventBus, the same way the
 * realtime socket delivers its pushes, so screens that follow a socket event also follow local
 * changes (e.g. the gender chosen on the home screen updates the Me tab icon).
 */
package socket;

import com.fenvanor.websocket.utils.EventID;

import app.events.EventBus;

public class SocketEventSender {
    private static final SocketEventSender INSTANCE = new SocketEventSender();

    private SocketEventSender() {
    }

    public static SocketEventSender getInstance() {
        return INSTANCE;
    }

    public void sendEvent(EventID eventId, String data) {
        EventBus.getInstance().post(eventId, data);
    }
}
