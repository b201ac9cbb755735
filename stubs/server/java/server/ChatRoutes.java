/*
 * The chat screens' paths on the backend stand-in: the language a chat partner prefers (their
 * profile's language, else "en"), whether a user is live (a "live" record on the user), tacit
 * questions (one picked from the list by the pair's count of questions so far, kept per pair and
 * answered by the other side), the gift list, sending gifts (the price times the count comes off
 * the sender's coins, refused with "less_coin" when they don't cover it; the receiver gets the
 * gift in its "gifts" list, and the gift message goes through the IM from the sender to the
 * receiver, as from a video call when sent from one, unless sent in a live room), the backpack
 * (the gifts received, counted per gift) and joining a group (kept in the user's "group" list,
 * the group's member list and its IM team; a private group, join mode 1, takes only requests or
 * an owner's or admin's invitation), and a group's join
 * requests: asking to join (a waiting request in the group's "apply" list), the page of requests,
 * and approving one, which only the owner or an admin may (it turns approved and the applicant
 * becomes a member); the page of a group's members; the TV wall (every gift sent, newest first,
 * with its sender, receiver, icon and count).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.standin.ImStore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ChatRoutes {
    static final String[] QUESTIONS = {
            "What would you do on a perfect weekend?",
            "Which place would you visit tomorrow if you could?",
            "What food could you eat every day?",
            "What song do you play the most lately?"
    };

    /** The IM custom message type of a gift; the scenes of a video call and of a live room (not in the chat). */
    static final int GIFT_MESSAGE = 1501;
    static final int VIDEO_CALL_SCENE = 3;
    static final int LIVE_SCENE = 4;

    private ChatRoutes() {
    }

    private static String id(JSONObject user) {
        return user.getString("id");
    }

    static void install(Routes routes, Store store) {
        routes.on("/user/user/sessionLanguage", (r, me) -> {
            JSONObject other = store.user(r.str("toUserId"));
            if (other == null) return Reply.fail(404, "no_user", "No such user");
            String language = other.getString("language");
            return Reply.ok(language == null || language.isEmpty() ? "en" : language);
        });
        routes.on("/im/live/userLive", (r, me) -> {
            JSONObject other = store.user(r.str("userId"));
            if (other == null) return Reply.fail(404, "no_user", "No such user");
            JSONObject live = other.getJSONObject("live");
            JSONObject state = new JSONObject(true);
            state.put("status", live == null ? 0 : 1);
            state.put("channelName", live == null ? null : live.getString("channelName"));
            return Reply.ok(state);
        });
        routes.on("/im/tacit/send", (r, me) -> {
            JSONObject other = store.user(r.str("toUserId"));
            if (other == null || other == me) return Reply.fail(404, "no_user", "No such user");
            List<JSONObject> asked = store.list(id(me), "tacit");
            long count = asked.stream().filter(q -> id(other).equals(q.getString("toUserId"))).count();
            JSONObject question = new JSONObject(true);
            question.put("id", String.valueOf(store.nextId()));
            question.put("topic", QUESTIONS[(int) (count % QUESTIONS.length)]);
            question.put("toUserId", id(other));
            question.put("fromUserId", id(me));
            asked.add(question);
            store.list(id(other), "tacitReceived").add(question);
            return Reply.ok(question);
        });
        routes.on("/im/tacit/answer", (r, me) -> {
            String questionId = r.str("questionId");
            for (JSONObject q : store.list(id(me), "tacitReceived")) {
                if (q.getString("id").equals(questionId)) {
                    q.put("answered", true);
                    return Reply.ok("1");
                }
            }
            return Reply.fail(404, "no_question", "No such question");
        });
        routes.on("/im/gift/list", (r, me) -> {
            JSONArray list = new JSONArray();
            list.addAll(gifts(store));
            return Reply.ok(new JSONObject(true).fluentPut("list", list));
        });
        routes.on("/im/gift/send", (r, me) -> {
            JSONObject other = store.user(r.str("toUserId"));
            if (other == null || other == me) return Reply.fail(404, "no_user", "No such user");
            JSONObject gift = null;
            for (JSONObject g : gifts(store)) if (g.getString("id").equals(r.str("giftId"))) gift = g;
            if (gift == null) return Reply.fail(404, "no_gift", "No such gift");
            int num = Math.max(1, r.integer("num", 1));
            int cost = gift.getIntValue("price") * num;
            if (me.getIntValue("coin") < cost) return Reply.fail(400, "less_coin", "Not enough coins");
            me.put("coin", me.getIntValue("coin") - cost);
            JSONObject received = new JSONObject(true);
            received.put("giftId", gift.getString("id"));
            received.put("num", num);
            received.put("fromUserId", id(me));
            received.put("time", System.currentTimeMillis());
            store.list(id(other), "gifts").add(0, received);
            PkRoutes.gift(store, other, cost);
            JSONObject data = new JSONObject(true).fluentPut("gift", gift).fluentPut("amount", num)
                    .fluentPut("eventType", r.integer("scenes", 1) == VIDEO_CALL_SCENE ? 1 : 0).fluentPut("toNickname", other.getString("nickname"));
            String attach = new JSONObject(true).fluentPut("type", GIFT_MESSAGE).fluentPut("data", data).toJSONString();
            if (r.integer("scenes", 1) != LIVE_SCENE) ImStore.getInstance().serverSendMessage(id(me), MessageBuilder.createCustomMessage(id(other), SessionTypeEnum.P2P, send -> attach));
            return Reply.ok(me.getIntValue("coin"));
        });
        routes.on("/im/tv-wall/giftList", (r, me) -> {
            List<JSONObject> wall = new ArrayList<>();
            for (JSONObject receiver : store.users.values()) {
                for (JSONObject received : store.list(id(receiver), "gifts")) {
                    JSONObject sender = store.user(received.getString("fromUserId"));
                    if (sender == null) continue;
                    JSONObject gift = new JSONObject(true).fluentPut("count", received.getIntValue("num"));
                    for (JSONObject g : gifts(store)) if (g.getString("id").equals(received.getString("giftId"))) gift.put("icon", g.get("url"));
                    wall.add(new JSONObject(true).fluentPut("user", Routes.brief(sender)).fluentPut("to", Routes.brief(receiver))
                            .fluentPut("gift", gift).fluentPut("stayTime", 0).fluentPut("time", received.getLongValue("time")));
                }
            }
            wall.sort(Comparator.comparingLong((JSONObject w) -> w.getLongValue("time")).reversed());
            int page = Math.max(1, r.integer("page.current", 1));
            int size = Math.max(1, r.integer("page.size", 20));
            return Reply.ok(wall.subList(Math.min(wall.size(), (page - 1) * size), Math.min(wall.size(), page * size)));
        });
        routes.on("/im/gift/backpack", (r, me) -> {
            JSONArray list = new JSONArray();
            for (JSONObject gift : gifts(store)) {
                int held = 0;
                for (JSONObject g : store.list(id(me), "gifts")) {
                    if (gift.getString("id").equals(g.getString("giftId"))) held += g.getIntValue("num");
                }
                if (held > 0) list.add(new JSONObject(true).fluentPutAll(gift).fluentPut("num", held));
            }
            return Reply.ok(new JSONObject(true).fluentPut("list", list));
        });
        routes.on("/im/group/apply", (r, me) -> {
            JSONObject group = GroupRoutes.group(store, r.str("groupId"));
            if (group == null) return Reply.fail(404, "no_group", "No such group");
            String groupId = group.getString("id");
            int status = GroupRoutes.status(store, groupId, id(me));
            if (status >= 0) return Reply.fail(400, status == 3 ? "applied" : "member", status == 3 ? "Already asked" : "Already in the group");
            JSONObject apply = new JSONObject(true);
            apply.put("id", (int) store.nextId());
            apply.put("status", 0);
            apply.put("toId", id(me));
            apply.put("nickname", me.getString("nickname"));
            apply.put("avatar", me.getString("avatar"));
            apply.put("remark", r.str("remark"));
            apply.put("groupId", groupId);
            store.list(groupId, "apply").add(0, apply);
            return Reply.ok(apply.getIntValue("id"));
        });
        routes.on("/im/group/memberList", (r, me) -> Reply.ok(Routes.page(r, GroupRoutes.members(store, r.str("groupId")))));
        routes.on("/im/group/applyList", (r, me) -> Reply.ok(Routes.page(r, store.list(r.str("groupId"), "apply"))));
        routes.on("/im/group/verify", (r, me) -> {
            int applyId = r.integer("id", -1);
            for (List<JSONObject> applies : store.listsOfKind("apply")) {
                for (JSONObject apply : applies) {
                    if (apply.getIntValue("id") != applyId) continue;
                    if (apply.getIntValue("status") != 0) return Reply.fail(400, "handled", "Already handled");
                    int mine = GroupRoutes.status(store, apply.getString("groupId"), id(me));
                    if (mine != 1 && mine != 2) return Reply.fail(403, "not_manager", "Only the owner and admins can approve");
                    apply.put("status", 1);
                    JSONObject user = store.user(apply.getString("toId"));
                    if (user != null) GroupRoutes.addMember(store, apply.getString("groupId"), user, id(me));
                    return Reply.ok("1");
                }
            }
            return Reply.fail(404, "no_apply", "No such request");
        });
        routes.on("/im/group/join", (r, me) -> {
            JSONObject group = GroupRoutes.group(store, r.str("groupId"));
            if (group == null) return Reply.fail(404, "no_group", "No such group");
            String groupId = group.getString("id");
            String inviterId = r.str("inviterId");
            int inviter = inviterId == null ? -1 : GroupRoutes.status(store, groupId, inviterId);
            if (group.getIntValue("joinMode") == 1 && inviter != 1 && inviter != 2) {
                return Reply.fail(403, "approval", "This group takes join requests only");
            }
            GroupRoutes.addMember(store, groupId, me, inviterId);
            return Reply.ok(store.list(groupId, "members").size());
        });
    }

    /** The gift catalogue, made once in the store: name, price in coins, effect file. */
    private static List<JSONObject> gifts(Store store) {
        List<JSONObject> gifts = store.list("catalogue", "gifts");
        if (gifts.isEmpty()) {
            String[][] seed = {{"Rose", "10", "rose.svga"}, {"Heart", "50", "heart.svga"}, {"Car", "500", "car.mp4"}};
            for (String[] g : seed) {
                JSONObject gift = new JSONObject(true);
                gift.put("id", String.valueOf(store.nextId()));
                gift.put("name", g[0]);
                gift.put("price", Integer.parseInt(g[1]));
                gift.put("url", g[2]);
                gift.put("isAvgView", g[2].endsWith(".mp4") ? 1 : 0);
                gifts.add(gift);
            }
        }
        return gifts;
    }
}
