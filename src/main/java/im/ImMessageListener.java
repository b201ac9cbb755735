/*
 * Receives the custom notifications of the IM service as NimMessage objects, once registered with
 * the IM service (INimService) or CustomNotificationRegister. Listeners know the one hook under
 * several names (onMessage, onMessageReceived, onReceiveMessage, onEvent); each name hands the
 * message on to the next, so a listener overrides the one it uses and the register calls onMessage.
 */
package im;

import androidx.annotation.NonNull;

import com.fenvanor.common.bean.NimMessage;

public interface ImMessageListener {
    default void onMessage(@NonNull NimMessage message) {
        onMessageReceived(message);
    }

    default void onMessageReceived(@NonNull NimMessage message) {
        onReceiveMessage(message);
    }

    default void onReceiveMessage(@NonNull NimMessage message) {
        onEvent(message);
    }

    default void onEvent(@NonNull NimMessage message) {
    }
}
