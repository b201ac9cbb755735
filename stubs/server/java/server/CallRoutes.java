/*
 * Stand-in for the app's backend: the quick-match (speed-dating) paths. A user starts and stops
 * matching; the status says whether they are matching now and how many free matches are left
 * today. Each day gives FREE_MATCHES free starts; after those a start costs MATCH_COST coins and
 * is refused (less_coin) without them. Stopping records the seconds matched for the daily match
 * task (/user/task/match). Two users matching at once are paired: both stop matching and each is
 * invited to a free ice-breaking video call (scene 1) with the other.
 * And the call paths: a call from one user to another (/im/media/call) makes a call record with a
 * channel and a token for each side, refused (less_coin, with the recharge prompt, type 400) when
 * the caller's coins don't cover a minute at the callee's price; the callee is told through the IM
 * stand-in (custom notification type 600 voice / 700 video, from the caller). Joining
 * (/im/media/join) by the callee starts the talk, and a caller whose coins last less than two
 * minutes is told the seconds left (type 400, second); quitting (/im/media/quit) ends the call, charges
 * the caller the price of each minute begun, answers the talk time and whether to rate, and tells
 * the other side (type 601). The rating (/im/media/eval) is kept on the user's call record, which
 * /im/media/logList lists. Each answer is computed from the Store.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.netease.nimlib.standin.ImStore;

import java.time.LocalDate;

public final class CallRoutes {
    /** Free quick-match starts a user gets each day. */
    static final int FREE_MATCHES = 3;
    /** Coins a quick-match start costs once the free ones are used. */
    static final int MATCH_COST = 10;
    /** Coins a minute of a call costs when the callee has no price of its own (callPrice). */
    static final int CALL_PRICE = 30;

    private CallRoutes() {
    }

    static void install(Routes routes, Store store) {
        routes.on("/im/speed-dating/start", (r, me) -> {
            synchronized (me) {
                if (me.getLongValue("matchingSince") > 0) return Reply.ok(status(me));
                int free = freeLeft(me);
                if (free > 0) {
                    me.put("freeMatchesUsed", FREE_MATCHES - free + 1);
                } else if (me.getIntValue("coin") < MATCH_COST) {
                    return Reply.fail(400, "less_coin", "Not enough coins to match");
                } else {
                    me.put("coin", me.getIntValue("coin") - MATCH_COST);
                }
                me.put("matchingSince", System.currentTimeMillis());
            }
            pair(store, me);
            return Reply.ok(status(me));
        });
        routes.on("/im/speed-dating/stop", (r, me) -> {
            synchronized (me) {
                long since = me.getLongValue("matchingSince");
                if (since > 0) {
                    int seconds = (int) ((System.currentTimeMillis() - since) / 1000);
                    store.list(me.getString("id"), "matchRecord").add(Routes.row(store,
                            "day", LocalDate.now().toString(), "seconds", seconds));
                    me.remove("matchingSince");
                }
                return Reply.ok(null);
            }
        });
        routes.on("/im/speed-dating/status", (r, me) -> Reply.ok(status(me)));

        routes.on("/im/media/call", (r, me) -> {
            JSONObject other = store.user(r.str("toUserId"));
            if (other == null || other == me) return Reply.fail(400, "call_failed", "No such user");
            int type = r.integer("type", 3) == 2 ? 2 : 3;
            int price = other.containsKey("callPrice") ? other.getIntValue("callPrice") : CALL_PRICE;
            JSONObject call;
            synchronized (store) {
                if (call(store, me) != null || call(store, other) != null) {
                    return Reply.fail(400, "user_on_dialing", "The user is in a call");
                }
                if (me.getIntValue("coin") < price) {
                    push(me.getString("id"), me.getString("id"), 400, new JSONObject(true)
                            .fluentPut("status", me.getIntValue("coin") == 0 ? "no_coin" : "less_coin"));
                    return Reply.fail(400, "less_coin", "Not enough coins for a call");
                }
                call = open(store, me, other, type, price, 0);
            }
            return Reply.ok(side(call, me, other));
        });
        routes.on("/im/media/join", (r, me) -> {
            JSONObject call = call(store, r.str("channelName"), me);
            if (call == null) return Reply.fail(400, "channel_not_exists", "The call has ended");
            synchronized (call) {
                if (!me.getString("id").equals(call.getString("caller")) && call.getLongValue("answeredAt") == 0) {
                    call.put("answeredAt", System.currentTimeMillis());
                    JSONObject caller = store.user(call.get("caller"));
                    int price = call.getIntValue("price");
                    if (price > 0 && caller.getIntValue("coin") < 2 * price) {
                        push(caller.getString("id"), caller.getString("id"), 400, new JSONObject(true)
                                .fluentPut("second", caller.getIntValue("coin") * 60 / price).fluentPut("chatType", call.getIntValue("type")));
                    }
                }
            }
            return Reply.ok(null);
        });
        routes.on("/im/media/token", (r, me) -> {
            JSONObject call = call(store, r.str("channelName"), me);
            if (call == null) return Reply.fail(400, "channel_not_exists", "The call has ended");
            return Reply.ok(new JSONObject(true).fluentPut("token", newToken(store)));
        });
        routes.on("/im/media/joinFail", (r, me) -> {
            JSONObject call = call(store, r.str("channelName"), me);
            if (call != null) call.put("joinError", r.integer("errorCode", 0));
            return Reply.ok(null);
        });
        routes.on("/im/media/quit", (r, me) -> {
            JSONObject call = call(store, r.str("channelName"), me);
            JSONObject bean = new JSONObject(true).fluentPut("channelName", r.str("channelName"));
            if (call == null) return Reply.ok(bean.fluentPut("needEval", false));
            long ts;
            synchronized (call) {
                if (call.getLongValue("endedAt") > 0) return Reply.ok(bean.fluentPut("needEval", false));
                call.put("endedAt", System.currentTimeMillis());
                long answeredAt = call.getLongValue("answeredAt");
                ts = answeredAt == 0 ? 0 : (call.getLongValue("endedAt") - answeredAt) / 1000;
            }
            JSONObject caller = store.user(call.get("caller"));
            if (call.getLongValue("answeredAt") > 0) {
                long cost = (ts / 60 + 1) * call.getIntValue("price");
                synchronized (caller) {
                    caller.put("coin", Math.max(0, caller.getIntValue("coin") - cost));
                }
            }
            for (Object log : call.getJSONArray("logs")) ((JSONObject) log).put("duration", ts);
            bean.fluentPut("type", call.getIntValue("type")).fluentPut("ts", ts)
                    .fluentPut("needEval", call.getLongValue("answeredAt") > 0);
            String otherId = me.getString("id").equals(call.getString("caller")) ? call.getString("callee") : call.getString("caller");
            push(me.getString("id"), otherId, 601, bean);
            return Reply.ok(bean);
        });
        routes.on("/im/media/eval", (r, me) -> {
            for (JSONObject log : store.list(me.getString("id"), "callLog")) {
                if (log.getString("channelName").equals(r.str("channelName"))) {
                    log.fluentPut("score", r.integer("score", 0)).fluentPut("tags", r.str("tags")).fluentPut("remark", r.str("remark"));
                    return Reply.ok(null);
                }
            }
            return Reply.fail(400, "channel_not_exists", "No such call");
        });
    }

    /** Pairs a user who has just started matching with another who is matching: both are invited. */
    private static void pair(Store store, JSONObject me) {
        JSONObject other = null;
        synchronized (store) {
            for (JSONObject u : store.users.values()) {
                if (u != me && u.getLongValue("matchingSince") > 0 && call(store, u) == null) {
                    other = u;
                    break;
                }
            }
            if (other == null || me.remove("matchingSince") == null) return;
            other.remove("matchingSince");
            open(store, other, me, 3, 0, 1);
        }
    }

    /** Makes the call record and each side's call log, and invites the callee (type 600/700). */
    private static JSONObject open(Store store, JSONObject caller, JSONObject callee, int type, int price, int scene) {
        JSONObject call = Routes.row(store, "channelName", "call" + store.nextId(), "caller", caller.getString("id"),
                "callee", callee.getString("id"), "type", type, "price", price, "scene", scene,
                "createTime", System.currentTimeMillis());
        call.put("tokens", new JSONObject(true).fluentPut(caller.getString("id"), newToken(store))
                .fluentPut(callee.getString("id"), newToken(store)));
        call.put("logs", new JSONArray().fluentAdd(log(store, call, caller, callee)).fluentAdd(log(store, call, callee, caller)));
        store.list("media", "calls").add(call);
        JSONObject invite = side(call, callee, caller);
        if (scene == 0) invite.put("coin", 0);
        push(caller.getString("id"), callee.getString("id"), type == 3 ? 700 : 600, invite);
        if (scene != 0) push(callee.getString("id"), caller.getString("id"), 700, side(call, caller, callee));
        return call;
    }

    private static JSONObject log(Store store, JSONObject call, JSONObject owner, JSONObject other) {
        JSONObject toUser = Routes.brief(other).fluentPut("firstChat", false).fluentPut("needPay", false);
        JSONObject log = Routes.row(store, "toUser", toUser, "callType", call.getIntValue("type") == 3 ? 1 : 0,
                "duration", 0, "createTime", call.get("createTime"), "channelName", call.get("channelName"));
        store.list(owner.getString("id"), "callLog").add(0, log);
        return log;
    }

    /** The call as one side sees it (CallRespData): its own RTC identity and the other user. */
    private static JSONObject side(JSONObject call, JSONObject me, JSONObject other) {
        String id = me.getString("id");
        String channel = call.getString("channelName");
        JSONObject brief = Routes.brief(other).fluentPut("userId", other.get("id"))
                .fluentPut("rtcUid", Long.parseLong(other.getString("id")))
                .fluentPut("streamId", channel + "_" + other.get("id"));
        return new JSONObject(true).fluentPut("channelName", channel).fluentPut("vendor", 2)
                .fluentPut("rtcUid", Long.parseLong(id)).fluentPut("token", call.getJSONObject("tokens").get(id))
                .fluentPut("streamId", channel + "_" + id).fluentPut("chatRoomId", channel)
                .fluentPut("type", call.get("type")).fluentPut("scene", call.get("scene"))
                .fluentPut("coin", call.get("price")).fluentPut("other", brief)
                // A user allowed to shield video calls is told so, with the shield's minutes.
                .fluentPut("canSetDisturb", me.get("canSetDisturb")).fluentPut("disturbInterval", me.get("disturbInterval"));
    }

    /** The call going on (not ended) that the user is in, or null. */
    private static JSONObject call(Store store, JSONObject user) {
        for (JSONObject call : store.list("media", "calls")) {
            if (call.getLongValue("endedAt") == 0 && (user.getString("id").equals(call.getString("caller"))
                    || user.getString("id").equals(call.getString("callee")))) return call;
        }
        return null;
    }

    /** The call of that channel if the user is one of its sides, or null. */
    private static JSONObject call(Store store, String channel, JSONObject me) {
        for (JSONObject call : store.list("media", "calls")) {
            if (call.getString("channelName").equals(channel) && (me.getString("id").equals(call.getString("caller"))
                    || me.getString("id").equals(call.getString("callee")))) return call;
        }
        return null;
    }

    private static String newToken(Store store) {
        return Long.toHexString(store.nextId() * 31 + System.nanoTime());
    }

    /** Tells a user's program through the IM stand-in: {type, msg: the payload as JSON text}. */
    private static void push(String from, String to, int type, JSONObject payload) {
        ImStore.getInstance().sendCustomNotificationAs(from, to,
                new JSONObject(true).fluentPut("type", type).fluentPut("msg", payload.toJSONString()).toJSONString());
    }

    /** videoStatus 1 while matching, hasFree the free starts left today. */
    static JSONObject status(JSONObject me) {
        return new JSONObject(true).fluentPut("videoStatus", me.getLongValue("matchingSince") > 0 ? 1 : 0)
                .fluentPut("hasFree", freeLeft(me));
    }

    /** The free starts left today; the count of used ones resets when the day changes. */
    public static int freeLeft(JSONObject me) {
        String today = LocalDate.now().toString();
        if (!today.equals(me.getString("freeMatchDay"))) {
            me.put("freeMatchDay", today);
            me.put("freeMatchesUsed", 0);
        }
        return Math.max(0, FREE_MATCHES - me.getIntValue("freeMatchesUsed"));
    }
}
