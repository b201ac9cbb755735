/*
 * Singleton observer that turns each incoming custom notification into a NimMessage and passes it
 * to every listener registered through registerObserver. The listener list is created on the first
 * registration, so events that arrive before any listener exists are dropped.
 */
package com.fenvanor.chat.message;

import com.fenvanor.common.bean.NimMessage;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

import im.ImMessageListener;

public class CustomNotificationRegister implements Observer<CustomNotification> {
    /**
     * Created on the first getInstance call, then reused by every later call.
     */
    private static CustomNotificationRegister instance;
    private List<ImMessageListener> mObservers;

    private CustomNotificationRegister() {
    }

    public static CustomNotificationRegister getInstance() {
        if (instance == null) {
            instance = new CustomNotificationRegister();
        }
        return instance;
    }

    @Override
    public void onEvent(CustomNotification notification) {
        if (mObservers != null && mObservers.size() > 0) {
            // Copy so observers may unregister while being notified
            List<ImMessageListener> observers = new ArrayList<>(mObservers);
            // One NimMessage is built per event, and the same instance is passed to every
            // listener.
            NimMessage message = new NimMessage();
            message.fromAccount = notification.getFromAccount();
            message.sessionId = notification.getSessionId();
            message.payload=notification.getPushPayload();
            message.sessionTypeVal=notification.getSessionType().getValue();
            message.content = notification.getContent();
            for (ImMessageListener observer : observers) {
                observer.onMessage(message);
            }
        }
    }


    public void registerObserver(ImMessageListener observer, boolean register) {
        if (register) {
            if (mObservers == null) {
                mObservers = new ArrayList<ImMessageListener>(5);
            }
            // Duplicate registrations are ignored, so each listener gets an event at most once.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        } else {
            // Unregistering before any registration does nothing.
            if (mObservers != null) {
                mObservers.remove(observer);
            }
        }
    }
}
