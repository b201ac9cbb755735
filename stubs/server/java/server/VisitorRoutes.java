/*
 * Stand-in for the app's backend: who looked at whom. Opening another user's card (detail page)
 * or the first page of their moments list records a visit in the viewed user's list "visitor" (one row per visitor
 * and source, "detail" or "moments", with a count and the last time). The visitor list answers one
 * page of them, newest first, optionally one source only; for a user without VIP every visitor is
 * anonymous (no id, the app blurs the name).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class VisitorRoutes {
    static final String VISITS = "visitor";

    private VisitorRoutes() {
    }

    static void install(Routes routes, Store store) {
        recordOn(routes, store, "/user/user/card", "detail");
        recordOn(routes, store, "/moment/moment/list", "moments");
        routes.on("/user/visitor/list", (r, me) -> {
            String source = r.str("source");
            boolean vip = me.getBooleanValue("vip");
            List<JSONObject> visits;
            synchronized (store) {
                visits = new ArrayList<>(store.list(me.getString("id"), VISITS));
            }
            List<JSONObject> rows = visits.stream()
                    .filter(v -> source == null || source.equals(v.getString("source")))
                    .filter(v -> store.user(v.get("visitorId")) != null)
                    .sorted(Comparator.comparingLong((JSONObject v) -> v.getLongValue("time")).reversed())
                    .map(v -> row(store.user(v.get("visitorId")), v, vip))
                    .collect(Collectors.toList());
            return Reply.ok(Routes.page(r, rows));
        });
    }

    /** Wraps the path's handler so a look at another user's page is counted before answering. */
    private static void recordOn(Routes routes, Store store, String path, String source) {
        Routes.Handler inner = routes.handler(path);
        if (inner == null) return;
        routes.on(path, (r, me) -> {
            Reply reply = inner.handle(r, me);
            JSONObject viewed = store.user(r.str("userId"));
            // The moments list counts once, on its first page; the profile's preview of it is no visit.
            boolean opened = !"moments".equals(source) || r.integer("page.current", 0) == 1;
            if (opened && viewed != null && viewed != me && (reply.code == 0 || reply.code == 200)) record(store, viewed, me, source);
            return reply;
        });
    }

    private static void record(Store store, JSONObject viewed, JSONObject visitor, String source) {
        synchronized (store) {
            List<JSONObject> visits = store.list(viewed.getString("id"), VISITS);
            JSONObject visit = visits.stream()
                    .filter(v -> visitor.getString("id").equals(v.getString("visitorId"))
                            && source.equals(v.getString("source")))
                    .findFirst().orElse(null);
            if (visit == null) {
                visit = new JSONObject(true).fluentPut("visitorId", visitor.getString("id")).fluentPut("source", source);
                visits.add(visit);
            }
            visit.put("count", visit.getIntValue("count") + 1);
            visit.put("time", System.currentTimeMillis());
        }
    }

    private static JSONObject row(JSONObject visitor, JSONObject visit, boolean vip) {
        JSONObject user = new JSONObject(true);
        if (vip) user.put("id", visitor.getString("id"));
        user.put("name", visitor.getString("nickname"));
        user.put("avatar", visitor.getString("avatar"));
        int count = visit.getIntValue("count");
        String where = "moments".equals(visit.getString("source")) ? "your moments" : "your profile";
        return new JSONObject(true)
                .fluentPut("info", "Viewed " + where + " " + count + (count == 1 ? " time" : " times"))
                .fluentPut("isAnonymous", !vip)
                .fluentPut("user", user);
    }
}
