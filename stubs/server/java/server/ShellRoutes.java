/*
 * Stand-in for the app's backend: the paths of the main screen and the Me tab. The version check
 * (the newest published release above the caller's version, the caller's token again, and the
 * websocket address in the "ims" cookie), the Me tab's parts of a user's card (follows, fans,
 * diamonds, earnings, today's claim, profile completion), today's match task, the task list, the banners of a
 * place and the speed-match invitation. Each answer is computed from the Store.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class ShellRoutes {
    /** Minutes of matching the daily match task asks for, and the earnings it gives. */
    static final int MATCH_TASK_MINUTES = 30;
    static final int MATCH_TASK_AWARD = 100;
    /** Minutes a speed match lasts. */
    static final int SPEED_MATCH_MINUTES = 3;
    /** The websocket stand-in's address: setting fenvanor.ws.url, else port fenvanor.ws.port. */
    static final String WS_URL_KEY = "fenvanor.ws.url";
    static final String WS_PORT_KEY = "fenvanor.ws.port";
    static final int WS_DEFAULT_PORT = 18081;

    private ShellRoutes() {
    }

    static void install(Routes routes, Store store) {
        routes.onOpen("/user/common/version", (r, me) -> {
            int current = r.integer("versionCode", Routes.APP_VERSION_CODE);
            JSONObject newest = store.list("app", "release").stream()
                    .filter(release -> release.getIntValue("versionCode") > current)
                    .max(Comparator.comparingInt(release -> release.getIntValue("versionCode"))).orElse(null);
            JSONObject data = null;
            if (newest != null) {
                data = new JSONObject(true);
                for (String key : new String[]{"version", "versionCode", "desc", "downloadUrl", "mandatory"}) data.put(key, newest.get(key));
            }
            Reply reply = Reply.ok(data);
            if (me != null) {
                reply.extra(me.getString("token"));
                reply.cookie("ims", socketUrl(r) + "?token=" + me.getString("token"));
            }
            return reply;
        });
        routes.on("/user/task/match", (r, me) -> Reply.ok(matchTask(store, me)));
        // the mission centre: today's match task and today's diamond claim, each with its progress
        routes.on("/user/task/list", (r, me) -> Reply.ok(List.of(
                matchTask(store, me).fluentPut("name", "Match for " + MATCH_TASK_MINUTES + " minutes"),
                new JSONObject(true).fluentPut("name", "Claim the daily diamonds").fluentPut("duration", 1)
                        .fluentPut("currentDuration", LocalDate.now().toString().equals(me.getString("dailyClaimed")) ? 1 : 0)
                        .fluentPut("award", Routes.DAILY_COIN))));
        routes.on("/user/banner/list", (r, me) -> {
            String type = r.str("type") == null ? "" : r.str("type");
            return Reply.ok(new ArrayList<>(store.list("banner", type)));
        });
        routes.on("/im/speed-dating/infoPop", (r, me) -> {
            // One invitation a day, and only while someone else is there to match with.
            String today = LocalDate.now().toString();
            boolean others = store.users.size() > 1;
            boolean popUp = others && !today.equals(me.getString("speedPopDay"));
            if (popUp) me.put("speedPopDay", today);
            return Reply.ok(new JSONObject(true).fluentPut("popUp", popUp).fluentPut("duration", SPEED_MATCH_MINUTES)
                    .fluentPut("online", store.users.size()));
        });
    }

    /** Today's match task: the minutes it asks for, the minutes matched today and its award. */
    static JSONObject matchTask(Store store, JSONObject me) {
        String today = LocalDate.now().toString();
        int seconds = 0;
        for (JSONObject record : store.list(me.getString("id"), "matchRecord")) {
            if (record.getString("day") == null || today.equals(record.getString("day"))) seconds += record.getIntValue("seconds");
        }
        return new JSONObject(true).fluentPut("duration", MATCH_TASK_MINUTES)
                .fluentPut("currentDuration", seconds / 60).fluentPut("award", MATCH_TASK_AWARD);
    }

    static String socketUrl(Request r) {
        String url = System.getProperty(WS_URL_KEY);
        if (url != null && !url.isEmpty()) return url;
        return "ws://127.0.0.1:" + Integer.getInteger(WS_PORT_KEY, WS_DEFAULT_PORT) + "/ws";
    }

    /** Adds the Me tab's parts of a user's card: counts, claim, diamonds, earnings, completion, entries. */
    static void decorateCard(Store store, JSONObject user, JSONObject card) {
        String id = user.getString("id");
        card.put("followCount", String.valueOf(store.list(id, "follow").size()));
        card.put("fansCount", String.valueOf(store.list(id, "fans").size()));
        card.put("avatared", user.getIntValue("realFace") == 1);
        card.put("avataring", user.getIntValue("realFace") == 2);
        card.put("avatarVerifying", user.getBooleanValue("avatarVerifying"));
        card.put("coinDay", LocalDate.now().toString().equals(user.getString("dailyClaimed")) ? 1 : 0);
        card.put("coin", new JSONObject(true).fluentPut("activeAmount", String.valueOf(user.getIntValue("coin"))));
        card.put("integral", new JSONObject(true).fluentPut("totalAmount", String.valueOf(user.getIntValue("integral"))));
        card.put("supplyProgress", supplyProgress(user, store.list(id, "photo").size()));
        boolean agent = user.get("agentId") != null;
        card.put("hasAgent", agent);
        card.put("agentModelOpen", agent);
        card.put("inviteModelOpen", user.get("inviteCode") != null);
        card.put("aliPayWhite", user.getBooleanValue("aliPayWhite"));
    }

    /** Percent of the profile filled: nickname, avatar, birthday, signature, a photo, a verified face. */
    static int supplyProgress(JSONObject user, int photos) {
        List<Boolean> parts = new ArrayList<>();
        parts.add(notEmpty(user.getString("nickname")));
        parts.add(notEmpty(user.getString("avatar")));
        parts.add(notEmpty(user.getString("birthday")));
        parts.add(notEmpty(user.getString("signature")));
        parts.add(photos > 0);
        parts.add(user.getIntValue("realFace") == 1);
        long filled = parts.stream().filter(b -> b).count();
        return (int) (filled * 100 / parts.size());
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
