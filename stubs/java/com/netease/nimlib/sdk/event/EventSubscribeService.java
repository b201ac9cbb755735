/*
 * Stand-in for the NIM IM SDK: subscriptions of the signed-in account to other accounts' events,
 * and publishing its own. subscribeEvent answers with the publishers it could not subscribe to.
 */
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.List;

public interface EventSubscribeService {
    InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request);

    InvocationFuture<Void> unSubscribeEvent(EventSubscribeRequest request);

    InvocationFuture<Event> publishEvent(Event event);
}
