/*
 * Backend stand-in: diamond red packets in a group. /im/group/redPacket/send takes the diamonds
 * (at most 100000) from a member's coins, refused (less_coin) when they don't cover them, and
 * keeps a packet split into number shares, or one share for the member named by userId;
 * /im/group/redPacket/open gives a member who hasn't opened it the next share (an even part of
 * what is left, the last share taking the rest) and adds it to that member's coins.
 * /im/group/estimateUser answers which of the given users (userIds) are in the group already.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class RedPacketRoutes {
    static final int MAX_DIAMONDS = 100000;

    private RedPacketRoutes() {
    }

    static void install(Routes routes, Store store) {
        routes.on("/im/group/redPacket/send", (r, me) -> {
            String groupId = String.valueOf(r.str("groupId"));
            if (GroupRoutes.group(store, groupId) == null) return Reply.fail(404, "no_group", "No such group");
            if (GroupRoutes.member(store, groupId, me.getString("id")) == null) return Reply.fail(403, "not_member", "Not in the group");
            String toUserId = r.str("userId");
            if (toUserId != null && (toUserId.isEmpty() || GroupRoutes.member(store, groupId, toUserId) == null)) {
                return Reply.fail(400, "not_member", "The chosen member is not in the group");
            }
            int diamonds = r.integer("diamonds", 0);
            int number = toUserId == null ? r.integer("number", 0) : 1;
            if (diamonds <= 0 || diamonds > MAX_DIAMONDS || number <= 0 || number > diamonds) {
                return Reply.fail(400, "bad_amount", "Give each share at least one diamond");
            }
            if (me.getIntValue("coin") < diamonds) return Reply.fail(400, "less_coin", "Not enough diamonds");
            me.put("coin", me.getIntValue("coin") - diamonds);
            JSONObject packet = new JSONObject(true).fluentPut("id", String.valueOf(store.nextId())).fluentPut("groupId", groupId)
                    .fluentPut("senderId", me.getString("id")).fluentPut("toUserId", toUserId).fluentPut("remark", r.str("remark"))
                    .fluentPut("left", number).fluentPut("remaining", diamonds).fluentPut("opened", new ArrayList<String>());
            store.list("redPacket", "all").add(packet);
            return Reply.ok(packet.getString("id"));
        });
        routes.on("/im/group/redPacket/open", (r, me) -> {
            JSONObject packet = null;
            for (JSONObject p : store.list("redPacket", "all")) {
                if (p.getString("id").equals(r.str("id"))) packet = p;
            }
            if (packet == null) return Reply.fail(404, "no_packet", "No such red packet");
            String myId = me.getString("id");
            @SuppressWarnings("unchecked") List<String> opened = (List<String>) packet.get("opened");
            if (GroupRoutes.member(store, packet.getString("groupId"), myId) == null
                    || (packet.getString("toUserId") != null && !myId.equals(packet.getString("toUserId")))) {
                return Reply.fail(403, "not_for_you", "This red packet is not for you");
            }
            if (opened.contains(myId)) return Reply.fail(400, "opened", "Already opened");
            int left = packet.getIntValue("left");
            if (left == 0) return Reply.fail(400, "empty", "No shares left");
            int share = left == 1 ? packet.getIntValue("remaining") : packet.getIntValue("remaining") / left;
            packet.put("left", left - 1);
            packet.put("remaining", packet.getIntValue("remaining") - share);
            opened.add(myId);
            me.put("coin", me.getIntValue("coin") + share);
            return Reply.ok(share);
        });
        routes.on("/im/group/estimateUser", (r, me) -> {
            List<JSONObject> found = new ArrayList<>();
            String ids = r.str("userIds") == null ? "" : r.str("userIds");
            for (String id : ids.split(",")) {
                JSONObject member = id.isEmpty() ? null : GroupRoutes.member(store, String.valueOf(r.str("groupId")), id);
                if (member != null) found.add(new JSONObject(true).fluentPut("userId", id));
            }
            return Reply.ok(Routes.page(r, found));
        });
    }
}
