/*
 * Stand-in for the app's backend: PK battles between two live rooms. A host starts one
 * (/im/pk/start: the friend or last opponent named, or for a random match another room live and
 * free); the other host is told (IM type 3500) and answers (/im/pk/answer: 1 accept, -1 refuse,
 * which tells the inviter, 3504). An accepted PK runs for a fight time (the setting
 * fenvanor.pk.seconds, 180 by default) with both rooms' PK seats in their state (/im/live/info);
 * gifts to a host in a running PK add their price to that side's score (3502). When the time is
 * up (/im/pk/end, or any later PK call) each side gets its result (3503) and the result shows
 * for CLOSE_SECONDS until a host closes it (/im/pk/close); a finished PK doesn't block the next
 * start. A host leaving a PK's room breaks it off
 * (3507 to the other side). /im/pk/info answers a PK's state. The PK is kept on both rooms
 * ("pk"), in memory; every push goes through the IM stand-in from the other host.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.ImStore;

final class PkRoutes {
    static final int INVITE_SECONDS = 10;
    static final int CLOSE_SECONDS = 10;

    private PkRoutes() {
    }

    static void install(Routes routes, Store store, java.util.Map<String, JSONObject> rooms) {
        routes.on("/im/pk/start", (r, me) -> {
            JSONObject room = own(rooms, r, me);
            if (room == null) return Reply.fail(403, "not_owner", "Only the host can start a PK");
            synchronized (PkRoutes.class) {
                for (JSONObject held : rooms.values()) dropFinished(store, held);
                if (room.get("pk") != null) return Reply.fail(400, "in_pk", "Already in a PK");
                JSONObject other = null;
                String toUserId = r.str("toUserId");
                for (JSONObject candidate : rooms.values()) {
                    boolean free = candidate != room && candidate.getIntValue("status") == 1 && candidate.get("pk") == null;
                    if (free && (toUserId == null || toUserId.isEmpty() || toUserId.equals(candidate.getString("userId")))) other = candidate;
                }
                if (other == null) return Reply.fail(404, "no_opponent", "No host is free for a PK now");
                JSONObject pk = new JSONObject(true);
                pk.put("pkId", "pk_" + store.nextId());
                pk.put("lastLogId", String.valueOf(store.nextId()));
                pk.put("type", r.integer("type", 1));
                pk.put("state", 0);
                pk.put("from", room.getString("userId"));
                pk.put("to", other.getString("userId"));
                JSONObject scores = new JSONObject();
                scores.put(room.getString("userId"), 0);
                scores.put(other.getString("userId"), 0);
                pk.put("scores", scores);
                room.put("pk", pk);
                other.put("pk", pk);
                JSONObject invite = new JSONObject(true);
                invite.put("channelName", other.getString("channelName"));
                invite.put("pkId", pk.getString("pkId"));
                invite.put("lastLogId", pk.getString("lastLogId"));
                invite.put("type", pk.getIntValue("type"));
                invite.put("nickname", me.getString("nickname"));
                invite.put("avatar", me.getString("avatar"));
                invite.put("hot", room.getJSONArray("viewers").size());
                invite.put("duration", INVITE_SECONDS);
                push(room, other, 3500, invite);
                return Reply.ok(null).extra(new JSONObject().fluentPut("duration", INVITE_SECONDS));
            }
        });
        routes.on("/im/pk/answer", (r, me) -> {
            JSONObject room = own(rooms, r, me);
            if (room == null) return Reply.fail(403, "not_owner", "Only the host can answer a PK");
            synchronized (PkRoutes.class) {
                JSONObject pk = pkOf(room, r);
                if (pk == null || pk.getIntValue("state") != 0) return Reply.fail(404, "no_pk", "No such PK invitation");
                JSONObject inviter = roomOf(store, pk.getString("from"));
                if (r.integer("result", -1) != 1) {
                    room.remove("pk");
                    inviter.remove("pk");
                    JSONObject toast = new JSONObject(true);
                    toast.put("channelName", inviter.getString("channelName"));
                    toast.put("msg", me.getString("nickname") + " refused your PK invitation");
                    push(room, inviter, 3504, toast);
                    return Reply.ok(null);
                }
                pk.put("state", 1);
                pk.put("endsAt", System.currentTimeMillis() + Integer.getInteger("fenvanor.pk.seconds", 180) * 1000L);
                seats(inviter, room, pk);
                seats(room, inviter, pk);
                push(inviter, room, 3501, message(store, pk, room));
                push(room, inviter, 3501, message(store, pk, inviter));
                return Reply.ok(null);
            }
        });
        routes.on("/im/pk/info", (r, me) -> {
            JSONObject room = rooms.get(String.valueOf(r.str("channelName")));
            synchronized (PkRoutes.class) {
                JSONObject pk = room == null ? null : pkOf(room, r);
                if (pk == null) return Reply.fail(404, "no_pk", "No such PK");
                settle(store, pk);
                JSONObject detail = message(store, pk, room);
                detail.put("state", pk.getIntValue("state"));
                detail.put("stateSeq", room.getIntValue("stateSeq"));
                return Reply.ok(detail);
            }
        });
        routes.on("/im/pk/end", (r, me) -> {
            JSONObject room = own(rooms, r, me);
            synchronized (PkRoutes.class) {
                JSONObject pk = room == null ? null : pkOf(room, r);
                if (pk == null) return Reply.fail(404, "no_pk", "No such PK");
                // The host's countdown has run out: up to a second early counts as on time.
                if (pk.getIntValue("state") == 1 && pk.getLongValue("endsAt") - System.currentTimeMillis() <= 1000) {
                    pk.put("endsAt", System.currentTimeMillis());
                }
                settle(store, pk);
                return Reply.ok(null);
            }
        });
        routes.on("/im/pk/close", (r, me) -> {
            JSONObject room = own(rooms, r, me);
            synchronized (PkRoutes.class) {
                JSONObject pk = room == null ? null : pkOf(room, r);
                if (pk == null) return Reply.fail(404, "no_pk", "No such PK");
                if (r.str("early") != null && Boolean.parseBoolean(r.str("early")) && pk.getIntValue("state") == 1) {
                    breakOff(store, room);
                } else {
                    settle(store, pk);
                    close(store, pk);
                }
                return Reply.ok(null);
            }
        });
    }

    /** The caller's own live room named by channelName, or null. */
    private static JSONObject own(java.util.Map<String, JSONObject> rooms, Request r, JSONObject me) {
        JSONObject room = rooms.get(String.valueOf(r.str("channelName")));
        return room != null && me.getString("id").equals(room.getString("userId")) ? room : null;
    }

    private static JSONObject pkOf(JSONObject room, Request r) {
        JSONObject pk = room.getJSONObject("pk");
        return pk != null && pk.getString("pkId").equals(r.str("pkId")) ? pk : null;
    }

    /** A room's PK seat: the opponent, with its stream. */
    private static void seats(JSONObject room, JSONObject opponent, JSONObject pk) {
        JSONObject seat = new JSONObject(true);
        seat.put("userId", opponent.getString("userId"));
        seat.put("nickname", opponent.getString("nickname"));
        seat.put("avatar", opponent.getString("avatar"));
        seat.put("pkId", pk.getString("pkId"));
        seat.put("streamId", opponent.getString("channelName") + "_" + opponent.getString("userId"));
        room.put("pkList", new JSONArray().fluentAdd(seat));
        room.put("pkStreamId", seat.getString("streamId"));
        room.put("stateSeq", room.getIntValue("stateSeq") + 1);
    }

    /** The PK as one room sees it: its own side and the other's, the time left and its result. */
    static JSONObject message(Store store, JSONObject pk, JSONObject room) {
        String mine = room.getString("channelName");
        JSONObject other = opponent(store, pk, room);
        JSONObject scores = pk.getJSONObject("scores");
        int ownScore = scores.getIntValue(room.getString("userId"));
        int otherScore = scores.getIntValue(other.getString("userId"));
        JSONObject m = new JSONObject(true);
        m.put("pkId", pk.getString("pkId"));
        m.put("channelName", mine);
        m.put("own", side(room, ownScore));
        m.put("other", side(other, otherScore));
        m.put("duration", (int) Math.max(0, (pk.getLongValue("endsAt") - System.currentTimeMillis() + 999) / 1000));
        m.put("closeTime", CLOSE_SECONDS);
        m.put("result", Integer.compare(ownScore, otherScore));
        return m;
    }

    private static JSONObject side(JSONObject room, int score) {
        return new JSONObject(true).fluentPut("channelName", room.getString("channelName")).fluentPut("userId", room.getString("userId"))
                .fluentPut("nickname", room.getString("nickname")).fluentPut("avatar", room.getString("avatar")).fluentPut("score", score);
    }

    /** A running PK whose time is up ends: each side is told its result. */
    private static void settle(Store store, JSONObject pk) {
        if (pk.getIntValue("state") != 1 || System.currentTimeMillis() < pk.getLongValue("endsAt")) return;
        pk.put("state", 2);
        JSONObject a = roomOf(store, pk.getString("from"));
        JSONObject b = roomOf(store, pk.getString("to"));
        push(b, a, 3503, message(store, pk, a));
        push(a, b, 3503, message(store, pk, b));
    }

    private static void close(Store store, JSONObject pk) {
        for (String userId : new String[]{pk.getString("from"), pk.getString("to")}) {
            JSONObject room = roomOf(store, userId);
            if (room == null || room.get("pk") != pk) continue;
            room.remove("pk");
            room.remove("pkList");
            room.remove("pkStreamId");
            room.put("stateSeq", room.getIntValue("stateSeq") + 1);
        }
    }

    /** A PK whose time is up holds its rooms no more: its result shows, and a new PK may start. */
    private static void dropFinished(Store store, JSONObject room) {
        JSONObject pk = room.getJSONObject("pk");
        if (pk == null) return;
        settle(store, pk);
        if (pk.getIntValue("state") >= 2) close(store, pk);
    }

    /** Gifts to a host in a running PK count for that host's side. */
    static void gift(Store store, JSONObject receiver, int value) {
        JSONObject room = receiver.getJSONObject("live");
        synchronized (PkRoutes.class) {
            JSONObject pk = room == null ? null : room.getJSONObject("pk");
            if (pk == null) return;
            settle(store, pk);
            if (pk.getIntValue("state") != 1) return;
            JSONObject scores = pk.getJSONObject("scores");
            scores.put(receiver.getString("id"), scores.getIntValue(receiver.getString("id")) + value);
            JSONObject a = roomOf(store, pk.getString("from"));
            JSONObject b = roomOf(store, pk.getString("to"));
            push(b, a, 3502, message(store, pk, a));
            push(a, b, 3502, message(store, pk, b));
        }
    }

    /** The host of this room leaves its PK: the other side is told it was broken off. */
    static void breakOff(Store store, JSONObject room) {
        JSONObject pk = room.getJSONObject("pk");
        if (pk == null) return;
        JSONObject other = opponent(store, pk, room);
        if (pk.getIntValue("state") >= 1) push(room, other, 3507, message(store, pk, other));
        pk.put("state", 3);
        close(store, pk);
    }

    /** A host's live room, or null. */
    private static JSONObject roomOf(Store store, String userId) {
        JSONObject user = store.user(userId);
        return user == null ? null : user.getJSONObject("live");
    }

    private static JSONObject opponent(Store store, JSONObject pk, JSONObject room) {
        return roomOf(store, room.getString("userId").equals(pk.getString("from")) ? pk.getString("to") : pk.getString("from"));
    }

    /** Tells the host of one room, from the host of another, through the IM stand-in. */
    private static void push(JSONObject from, JSONObject to, int type, JSONObject payload) {
        ImStore.getInstance().sendCustomNotificationAs(from.getString("userId"), to.getString("userId"),
                new JSONObject(true).fluentPut("type", type).fluentPut("msg", payload.toJSONString()).toJSONString());
    }
}
