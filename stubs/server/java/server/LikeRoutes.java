/*
 * Stand-in for the app's backend: the fans of a user. The fans list answers one page of the users
 * who follow the caller (newest first) with the relation of each: 2 when only they follow the
 * caller, 3 when the caller follows them back. The unread count is how many fans came since the
 * caller last opened the first page of the list, and how many visits since the visitors list.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class LikeRoutes {

    private LikeRoutes() {
    }

    static void install(Routes routes, Store store) {
        routes.on("/user/follow/fansList", (r, me) -> {
            int page = Math.max(1, r.integer("page.current", 1));
            int size = Math.max(1, r.integer("page.size", 20));
            List<JSONObject> fans = new ArrayList<>(store.list(me.getString("id"), "fans"));
            List<JSONObject> follows = store.list(me.getString("id"), "follow");
            List<JSONObject> rows = new ArrayList<>();
            for (int i = (page - 1) * size; i < Math.min(fans.size(), page * size); i++) {
                JSONObject fan = store.user(fans.get(i).get("id"));
                if (fan == null) continue;
                boolean mutual = follows.stream().anyMatch(f -> fan.getString("id").equals(f.getString("id")));
                rows.add(new JSONObject(true).fluentPut("followed", Routes.brief(fan)).fluentPut("tabStatus", mutual ? 3 : 2));
            }
            if (page == 1) me.put("fansSeen", fans.size());
            return Reply.ok(new JSONObject(true).fluentPut("list", rows).fluentPut("total", fans.size()));
        });
        Routes.Handler visitors = routes.handler("/user/visitor/list");
        if (visitors != null) {
            routes.on("/user/visitor/list", (r, me) -> {
                me.put("visitorsSeenAt", System.currentTimeMillis());
                return visitors.handle(r, me);
            });
        }
        routes.on("/user/follow/unreadCount", (r, me) -> {
            int fans = store.list(me.getString("id"), "fans").size();
            long seenAt = me.getLongValue("visitorsSeenAt");
            long visits = store.list(me.getString("id"), VisitorRoutes.VISITS).stream()
                    .filter(v -> v.getLongValue("time") > seenAt).count();
            return Reply.ok(new JSONObject(true).fluentPut("followedCount", Math.max(0, fans - me.getIntValue("fansSeen")))
                    .fluentPut("visitedCount", visits));
        });
    }
}
