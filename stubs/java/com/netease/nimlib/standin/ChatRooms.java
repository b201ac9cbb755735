/*
 * Stand-in for the NIM chat room service: the rooms each account entered, kept in memory; a text
 * sent into a room goes, on the main thread, to every observer of an account in that room.
 */
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChatRooms implements ChatRoomService {
    public static final ChatRooms INSTANCE = new ChatRooms();

    /** Room id -> accounts in it. */
    private final Map<String, Set<String>> members = new HashMap<>();
    /** Observer -> the account that registered it. */
    private final Map<Observer<ChatRoomMessage>, String> observers = new HashMap<>();

    private String me() {
        return ImStore.getInstance().getCurrentAccount();
    }

    @Override
    public synchronized void enterChatRoom(String roomId) {
        members.computeIfAbsent(roomId, k -> new HashSet<>()).add(me());
    }

    @Override
    public synchronized void exitChatRoom(String roomId) {
        Set<String> in = members.get(roomId);
        if (in != null) {
            in.remove(me());
        }
    }

    @Override
    public boolean sendText(String roomId, String text) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, me(), text);
        List<Observer<ChatRoomMessage>> targets = new ArrayList<>();
        synchronized (this) {
            Set<String> in = members.get(roomId);
            if (in == null || !in.contains(message.getFromAccount())) {
                return false;
            }
            for (Map.Entry<Observer<ChatRoomMessage>, String> e : observers.entrySet()) {
                if (in.contains(e.getValue())) {
                    targets.add(e.getKey());
                }
            }
        }
        ImStore.post(() -> {
            for (Observer<ChatRoomMessage> o : targets) {
                o.onEvent(message);
            }
        });
        return true;
    }

    @Override
    public synchronized void observeReceiveMessage(Observer<ChatRoomMessage> observer, boolean register) {
        if (register) {
            observers.put(observer, me());
        } else {
            observers.remove(observer);
        }
    }
}
