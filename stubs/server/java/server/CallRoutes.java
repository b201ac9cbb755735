/*
 * Stand-in for the app's backend: the quick-match (speed-dating) paths. A user starts and stops
 * matching; the status says whether they are matching now and how many free matches are left
 * today. Each day gives FREE_MATCHES free starts; after those a start costs MATCH_COST coins and
 * is refused (less_coin) without them. Stopping records the seconds matched for the daily match
 * task (/user/task/match). Each answer is computed from the Store.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

public final class CallRoutes {
    /** Free quick-match starts a user gets each day. */
    static final int FREE_MATCHES = 3;
    /** Coins a quick-match start costs once the free ones are used. */
    static final int MATCH_COST = 10;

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
                return Reply.ok(status(me));
            }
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
