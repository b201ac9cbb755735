/*
 * Stand-in for the app's backend: reports of users. The reasons a report may give live in the
 * Store (list "report", "types:<type>"; type 0 is a user, 4 a group), each with an id from 1 and a
 * name; the type list answers those of the asked type. Reporting a user needs a reason of type 0
 * and an existing user other than the reporter; the report (who, whom, reason, pictures, optional
 * text, time) is kept in the Store list "report", "user" and its id is answered. The report screen
 * sends the reported user's id as toUserId, the user page's menu as userId. A group report
 * (/user/report/submit, type 4) names the group as toUserId and is kept in "report", "group".
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ReportRoutes {
    static final String OWNER = "report";
    static final String REPORTS = "user";
    static final int TYPE_USER = 0;
    static final int TYPE_GROUP = 4;

    private ReportRoutes() {
    }

    static void install(Routes routes, Store store) {
        reasons(store, TYPE_USER, "Spam or advertising", "Fake profile", "Nudity or sexual content",
                "Harassment or abuse", "Fraud or scam", "Other");
        reasons(store, TYPE_GROUP, "Spam or advertising", "Nudity or sexual content", "Hate or violence",
                "Fraud or scam", "Other");
        routes.on("/user/report/typeList", (r, me) -> Reply.ok(types(store, r.integer("type", TYPE_USER))));
        routes.on("/user/report/submit", (r, me) -> reportGroup(store, r, me));
        routes.on("/user/report/user", (r, me) -> {
            int typeId = r.integer("typeId", 0);
            if (types(store, TYPE_USER).stream().noneMatch(t -> t.getIntValue("id") == typeId)) {
                return Reply.fail(400, "bad_report_type", "Choose a report reason");
            }
            String reported = r.str("toUserId") != null ? r.str("toUserId") : r.str("userId");
            JSONObject user = store.user(reported);
            if (user == null) return Reply.fail(404, "no_user", "No such user");
            if (user == me) return Reply.fail(400, "self_report", "You can't report yourself");
            String images = r.str("images") == null ? "" : r.str("images").trim();
            JSONObject report = Routes.row(store, "userId", me.getString("id"), "toUserId", user.getString("id"),
                    "typeId", typeId, "images", images, "createTime", System.currentTimeMillis());
            String content = r.str("content");
            if (content != null && !content.trim().isEmpty()) report.put("content", content.trim());
            synchronized (store) {
                store.list(OWNER, REPORTS).add(report);
            }
            return Reply.ok(report.getString("id"));
        });
    }

    /** A group report: a reason of type 4 and an existing group; kept in the Store list "report", "group". */
    private static Reply reportGroup(Store store, Request r, JSONObject me) {
        int typeId = r.integer("typeId", 0);
        if (types(store, TYPE_GROUP).stream().noneMatch(t -> t.getIntValue("id") == typeId)) {
            return Reply.fail(400, "bad_report_type", "Choose a report reason");
        }
        JSONObject group = GroupRoutes.group(store, r.str("toUserId"));
        if (group == null) return Reply.fail(404, "no_group", "No such group");
        String images = r.str("images") == null ? "" : r.str("images").trim();
        JSONObject report = Routes.row(store, "userId", me.getString("id"), "groupId", group.getString("id"),
                "typeId", typeId, "images", images, "createTime", System.currentTimeMillis());
        String content = r.str("content");
        if (content != null && !content.trim().isEmpty()) report.put("content", content.trim());
        synchronized (store) {
            store.list(OWNER, "group").add(report);
        }
        return Reply.ok(report.getString("id"));
    }

    private static void reasons(Store store, int type, String... names) {
        List<JSONObject> list = store.list(OWNER, "types:" + type);
        for (int i = 0; i < names.length; i++) {
            list.add(new JSONObject(true).fluentPut("id", i + 1).fluentPut("name", names[i]));
        }
    }

    private static List<JSONObject> types(Store store, int type) {
        return new ArrayList<>(store.list(OWNER, "types:" + type));
    }
}
