/*
 * Stand-in for the app's backend: the live room paths. A user who passes the start gate (an
 * anchor, real-person verified, not blocked; otherwise live_no_auth, live_need_avatar_auth or
 * live_blocked) goes live (/im/live/on) and gets a room: channel, live id, chat room id and RTC
 * token. Viewers ask for a room's state (/im/live/info, which counts them in) and leave it
 * (/im/live/leave); the host ends it (/im/live/off), which breaks off its PK (PkRoutes) and sends its
 * viewers the room's ended state (IM type 3010, live data). /im/live/list lists the rooms live now. Rooms, their viewers and seats are kept in
 * memory and each answer is computed from them.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.ImStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LiveRoutes {
    private LiveRoutes() {
    }

    /** The refusal for a user who may not go live, or null. */
    static Reply gate(JSONObject me) {
        if (me.getBooleanValue("liveBlocked")) return Reply.fail(403, "live_blocked", "Your live streaming is blocked");
        if (!me.getBooleanValue("anchor")) return Reply.fail(403, "live_no_auth", "Only anchors can go live");
        if (me.getIntValue("realFace") != 1) return Reply.fail(403, "live_need_avatar_auth", "Verify that you are a real person first");
        return null;
    }

    static void install(Routes routes, Store store) {
        Map<String, JSONObject> rooms = new ConcurrentHashMap<>();
        routes.on("/im/live/on", (r, me) -> {
            Reply refused = gate(me);
            if (refused != null) return refused;
            synchronized (rooms) {
                JSONObject room = me.getJSONObject("live");
                if (room == null) {
                    String channel = "live_" + me.getString("id") + "_" + store.nextId();
                    room = new JSONObject(true);
                    room.put("channelName", channel);
                    room.put("liveId", String.valueOf(store.nextId()));
                    room.put("chatRoomId", "chat_" + channel);
                    room.put("token", "rtc_" + channel);
                    room.put("userId", me.getString("id"));
                    room.put("nickname", me.getString("nickname"));
                    room.put("avatar", me.getString("avatar"));
                    room.put("status", 1);
                    room.put("stateSeq", 0);
                    room.put("viewers", new JSONArray());
                    room.put("micList", new JSONArray());
                    room.put("startedAt", System.currentTimeMillis());
                    rooms.put(channel, room);
                    me.put("live", room);
                }
                return Reply.ok(answer(room));
            }
        });
        routes.on("/im/live/info", (r, me) -> {
            JSONObject room = rooms.get(String.valueOf(r.str("channelName")));
            if (room == null) return Reply.fail(404, "no_live", "No such live room");
            synchronized (rooms) {
                JSONArray viewers = room.getJSONArray("viewers");
                String id = me.getString("id");
                if (room.getIntValue("status") == 1 && !id.equals(room.getString("userId")) && !viewers.contains(id)) {
                    viewers.add(id);
                }
                return Reply.ok(answer(room));
            }
        });
        routes.on("/im/live/leave", (r, me) -> {
            JSONObject room = rooms.get(String.valueOf(r.str("channelName")));
            if (room == null) return Reply.fail(404, "no_live", "No such live room");
            synchronized (rooms) {
                room.getJSONArray("viewers").remove(me.getString("id"));
                return Reply.ok(null);
            }
        });
        routes.on("/im/live/off", (r, me) -> {
            JSONObject room = rooms.get(String.valueOf(r.str("channelName")));
            if (room == null) return Reply.fail(404, "no_live", "No such live room");
            if (!me.getString("id").equals(room.getString("userId"))) return Reply.fail(403, "not_owner", "Only the host can end the live");
            synchronized (rooms) {
                PkRoutes.breakOff(store, room);
                room.put("status", 0);
                room.put("stateSeq", room.getIntValue("stateSeq") + 1);
                room.put("endedAt", System.currentTimeMillis());
                for (Object viewer : room.getJSONArray("viewers")) {
                    ImStore.getInstance().sendCustomNotificationAs(me.getString("id"), String.valueOf(viewer),
                            new JSONObject(true).fluentPut("type", 3010).fluentPut("msg", answer(room).toJSONString()).toJSONString());
                }
                room.getJSONArray("viewers").clear();
                me.remove("live");
                return Reply.ok(null);
            }
        });
        PkRoutes.install(routes, store, rooms);
        routes.on("/im/live/list", (r, me) -> {
            JSONArray list = new JSONArray();
            for (JSONObject room : rooms.values()) {
                if (room.getIntValue("status") != 1) continue;
                JSONObject house = new JSONObject(true);
                house.put("id", room.get("liveId"));
                house.put("channelName", room.get("channelName"));
                house.put("userId", room.get("userId"));
                house.put("userName", room.get("nickname"));
                house.put("icon", room.get("avatar"));
                house.put("type", room.get("pk") == null ? 0 : 1);
                house.put("hot", room.getJSONArray("viewers").size());
                list.add(house);
            }
            return Reply.ok(Routes.page(r, list));
        });
    }

    /** A room as the app reads it (LiveDataResp): its fields, with the count of viewers. */
    static JSONObject answer(JSONObject room) {
        JSONObject resp = new JSONObject(true);
        for (String key : new String[]{"channelName", "liveId", "chatRoomId", "token", "userId", "nickname", "avatar", "status", "stateSeq", "micList", "pkList", "pkStreamId"}) {
            resp.put(key, room.get(key));
        }
        resp.put("userCount", room.getJSONArray("viewers").size());
        return resp;
    }
}
