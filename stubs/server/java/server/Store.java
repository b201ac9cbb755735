/*
 * Stand-in for the app's backend: the data it keeps in memory. Users (by id, and by sign-in
 * token), per-user lists (photos, videos, black list, records, ...), uploaded files and simple
 * per-user values. Tests may add users directly.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.ImStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    public static final String FILES_PREFIX = "/files/";

    /** Shared by every store of the process: an id is never handed out twice, as the IM stand-in
     *  keeps the accounts (and their tokens) a backend made before. */
    private static final AtomicLong ids = new AtomicLong(100000);
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> lists = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The push server started with this backend, if any. */
    volatile WebSocketStandIn socket;

    /** Pushes an event to the user's open sockets, as the backend's paths do on a change. */
    void push(String userId, int cmd, Object data) {
        WebSocketStandIn socket = this.socket;
        if (socket != null) socket.push(userId, cmd, data);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** Adds a user and returns the token that signs it in. */
    public synchronized String createUser(String nickname, String email) {
        String id = String.valueOf(nextId());
        JSONObject user = new JSONObject(true);
        user.put("id", id);
        user.put("nickname", nickname);
        user.put("email", email);
        user.put("avatar", "");
        user.put("gender", 0);
        user.put("language", "en");
        user.put("coin", 0);
        user.put("integral", 0);
        user.put("vip", false);
        user.put("rechargeSystem", true);
        user.put("realFace", 0);
        user.put("createdAt", System.currentTimeMillis());
        user.put("inviteCode", Long.toString(Long.parseLong(id), 36).toUpperCase());
        users.put(id, user);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        user.put("token", token);
        syncIm(user);
        return token;
    }

    /** Keeps the IM's name and avatar of a user in step with the profile, as the app's server does. */
    public void syncIm(JSONObject user) {
        if (user != null) {
            ImStore.getInstance().updateUserInfoOf(user.getString("id"), user.getString("nickname"), user.getString("avatar"));
        }
    }

    public JSONObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public JSONObject user(Object id) {
        return id == null ? null : users.get(String.valueOf(id));
    }

    public void signOut(String token) {
        if (token != null) tokens.remove(token);
    }

    public void deleteUser(String id) {
        users.remove(id);
        tokens.values().removeIf(id::equals);
        lists.keySet().removeIf(k -> k.startsWith(id + ":"));
    }

    /** The list of one kind (photo, video, black, ...) that belongs to a user. */
    public List<JSONObject> list(String userId, String kind) {
        return lists.computeIfAbsent(userId + ":" + kind, k -> new ArrayList<>());
    }

    /** Every list of one kind, whoever it belongs to. */
    public List<List<JSONObject>> listsOfKind(String kind) {
        List<List<JSONObject>> found = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : lists.entrySet()) {
            if (e.getKey().endsWith(":" + kind)) found.add(e.getValue());
        }
        return found;
    }

    public String putFile(String name, byte[] content) {
        String key = nextId() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, content);
        return key;
    }

    public byte[] file(String key) {
        return files.get(key);
    }
}
