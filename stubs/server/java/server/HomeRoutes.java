/*
 * The home area's paths on the backend stand-in: the recommend, newcomer, VIP and online lists
 * (users of the asked gender channel and country, paged by page.current/page.size, without the
 * caller and the users either side blocked), the followed and greeted lists, follow/unfollow (a new fan is
 * pushed to the followed user on the socket, cmd 84), the first-chat
 * greeting (paid unless VIP, refused with "less_coin" when the coins don't cover it),
 * the page switches, and the parts the user page reads from the card and the centre (follow and
 * first-chat state, intimacy (a point per greeting or message, the messages from the IM's copy of
 * each) and its unlock thresholds, the profile tags from the birthday and
 * language, the profile video), and the games list (the store's "game" rows). Reports are
 * ReportRoutes'.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.ImStore;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class HomeRoutes {
    static final int FIRST_CHAT_COST = 20;
    static final int UNLOCK_IMAGE = 10;
    static final int UNLOCK_CALL = 30;
    static final int INTIMACY_PER_LEVEL = 10;
    static final int TAIL_LEVEL = 5;
    static final long NEWCOMER_DAYS = 7;
    static final int FANS_CMD = 84;
    /** Each sign's first day (month, day), from Capricorn on 1 January's side of the year. */
    private static final int[][] SIGN_STARTS = {{1, 20}, {2, 19}, {3, 21}, {4, 20}, {5, 21}, {6, 21}, {7, 23}, {8, 23},
            {9, 23}, {10, 23}, {11, 22}, {12, 22}};
    private static final String[] SIGNS = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer",
            "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn"};

    private HomeRoutes() {
    }

    static void install(Routes routes, Store store) {
        // The IM's copy of each message delivered: one from one user to another counts as chatted.
        ImStore.getInstance().setServerCopy(message -> chatted(store, message));
        routes.on("/user/anchor/list", (r, me) -> anchorPage(r, store, me, candidates(r, store, me)));
        routes.on("/user/anchor/newcomer", (r, me) -> {
            long since = System.currentTimeMillis() - NEWCOMER_DAYS * 24 * 3600 * 1000L;
            List<JSONObject> fresh = candidates(r, store, me).stream()
                    .filter(u -> u.getLongValue("createdAt") >= since)
                    .sorted(Comparator.comparingLong((JSONObject u) -> u.getLongValue("createdAt")).reversed())
                    .collect(Collectors.toList());
            return anchorPage(r, store, me, fresh);
        });
        routes.on("/user/anchor/hots", (r, me) -> anchorPage(r, store, me, candidates(r, store, me)));
        routes.on("/user/anchor/vips", (r, me) -> anchorPage(r, store, me,
                candidates(r, store, me).stream().filter(u -> u.getBooleanValue("vip")).collect(Collectors.toList())));
        routes.on("/user/user/onlineList", (r, me) -> anchorPage(r, store, me,
                candidates(r, store, me).stream().filter(u -> u.getBooleanValue("online")).collect(Collectors.toList())));
        routes.on("/user/anchor/follow", (r, me) -> anchorPage(r, store, me, users(store, store.list(id(me), "follow"))));
        routes.on("/user/follow/useGreet", (r, me) -> {
            // type 1: the users I greeted; type 2: the users who greeted me
            List<JSONObject> greeted = users(store, store.list(id(me), "greet"));
            if (r.integer("type", 1) == 2) {
                greeted = new ArrayList<>(store.users.values());
                greeted.removeIf(u -> store.list(id(u), "greet").stream().noneMatch(g -> id(me).equals(g.getString("id"))));
            }
            return anchorPage(r, store, me, greeted);
        });
        routes.on("/user/follow/collect", (r, me) -> {
            JSONObject other = store.user(r.str("followedUserId"));
            if (other == null || other == me) return Reply.fail(404, "no_user", "No such user");
            boolean follow = r.integer("status", 0) == 1;
            store.list(id(me), "follow").removeIf(f -> id(other).equals(f.getString("id")));
            store.list(id(other), "fans").removeIf(f -> id(me).equals(f.getString("id")));
            if (follow) {
                store.list(id(me), "follow").add(0, Routes.brief(other));
                store.list(id(other), "fans").add(0, Routes.brief(me));
                // A new fan: the followed user's unread fans count (the app's FAS_UPDATA, total).
                int unread = Math.max(0, store.list(id(other), "fans").size() - other.getIntValue("fansSeen"));
                store.push(id(other), FANS_CMD, new JSONObject(true).fluentPut("eventType", 1).fluentPut("total", unread));
            }
            return Reply.ok(follow ? "1" : "0");
        });
        routes.on("/user/common/switchConfig", (r, me) -> {
            JSONObject config = new JSONObject(true);
            config.put("isGame", !me.getBooleanValue("gamesOpen"));
            config.put("isSearch", me.getBooleanValue("searchHidden"));
            config.put("defaultTab", !me.getBooleanValue("newcomerFirst"));
            boolean paying = me.getBooleanValue("vip") || !store.list(id(me), "recharge").isEmpty();
            config.put("openAll", paying);
            config.put("integral", me.getIntValue("integral") > 0);
            config.put("cash", paying);
            config.put("integral_cn", false);
            config.put("cash_cn", false);
            config.put("fb", me.get("facebook") != null);
            return Reply.ok(config);
        });
        routes.on("/im/chat/firstChat", (r, me) -> {
            JSONObject other = store.user(r.str("toUserId"));
            if (other == null || other == me) return Reply.fail(404, "no_user", "No such user");
            if (!isFirstChat(store, me, other)) return Reply.ok(new JSONObject(true).fluentPut("charged", 0));
            int cost = needPay(me, other) ? FIRST_CHAT_COST : 0;
            if (me.getIntValue("coin") < cost) {
                Reply refused = Reply.fail(400, "less_coin", "Not enough coins");
                refused.data = new JSONObject(true).fluentPut("myCoin", me.getIntValue("coin")).fluentPut("needCoin", cost);
                return refused;
            }
            me.put("coin", me.getIntValue("coin") - cost);
            greet(store, me, other);
            return Reply.ok(new JSONObject(true).fluentPut("charged", cost).fluentPut("coin", me.getIntValue("coin")));
        });
        routes.on("/user/game/list", (r, me) -> {
            // The games the backend offers, paged; a link that is a path opens on this host.
            List<JSONObject> games = new ArrayList<>();
            for (JSONObject game : store.list("game", "list")) {
                JSONObject row = new JSONObject(true);
                row.putAll(game);
                if (game.getString("link") != null && game.getString("link").startsWith("/")) row.put("link", routes.host(r) + game.getString("link"));
                games.add(row);
            }
            return Reply.ok(Routes.page(r, games));
        });
        routes.on("/im/chat/sayHi", (r, me) -> {
            int sent = 0;
            for (String userId : String.valueOf(r.str("userIds")).split(",")) {
                JSONObject other = store.user(userId.trim());
                if (other == null || other == me || !isFirstChat(store, me, other)) continue;
                greet(store, me, other);
                sent++;
            }
            return Reply.ok(new JSONObject(true).fluentPut("sent", sent));
        });
    }

    // ---- the user page's parts of /user/user/card and /user/user/center

    /** Adds the caller's relation to the shown user: followed, blocked, first chat and its price. */
    static void decorateCard(Store store, JSONObject me, JSONObject user, JSONObject card) {
        boolean self = user == me;
        card.put("isFollowed", !self && store.list(id(me), "follow").stream().anyMatch(f -> id(user).equals(f.getString("id"))));
        card.put("isBlock", card.getBooleanValue("blocked"));
        card.put("isFirstChat", !self && isFirstChat(store, me, user));
        card.put("needPay", !self && needPay(me, user));
        card.put("userLevel", 1 + store.list(id(user), "fans").size() / 10);
        card.put("userInfo", new JSONObject(true).fluentPut("slogan", user.get("slogan")));
        LocalDate born = birthday(user.getString("birthday"));
        card.put("birthday", born == null ? 0L : born.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        card.put("age", born == null ? 0 : Period.between(born, LocalDate.now()).getYears());
        card.put("constellation", born == null ? null : constellation(born));
        String language = user.getString("likeLanguage") != null ? user.getString("likeLanguage") : user.getString("language");
        card.put("likeLanguageAbbr", language == null ? null : language.toUpperCase());
        List<JSONObject> videos = store.list(id(user), "photoVideo");
        card.put("photoVideo", videos.isEmpty() || videos.get(0).getJSONObject("videos") == null
                ? null : videos.get(0).getJSONObject("videos").getString("video"));
    }

    /** The birthday as the app sends it ("yyyy-MM-dd") or as milliseconds; null when not set. */
    static LocalDate birthday(String value) {
        if (value == null || value.trim().isEmpty()) return null;
        try {
            if (value.trim().matches("-?\\d+")) {
                return java.time.Instant.ofEpochMilli(Long.parseLong(value.trim())).atZone(ZoneId.systemDefault()).toLocalDate();
            }
            return LocalDate.parse(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String constellation(LocalDate day) {
        int i = 0;
        while (i < SIGN_STARTS.length && (day.getMonthValue() > SIGN_STARTS[i][0]
                || (day.getMonthValue() == SIGN_STARTS[i][0] && day.getDayOfMonth() >= SIGN_STARTS[i][1]))) {
            i++;
        }
        return SIGNS[i];
    }

    /** The intimacy between the caller and another user (one point per greeting or message). */
    static JSONObject intimacy(Store store, JSONObject me, JSONObject user) {
        int points = user == me ? 0 : store.list(id(me), "intimacy:" + id(user)).size();
        JSONObject bean = new JSONObject(true);
        bean.put("intimacy", points);
        bean.put("level", Math.min(TAIL_LEVEL, points / INTIMACY_PER_LEVEL));
        bean.put("tailLevel", TAIL_LEVEL);
        JSONArray rules = new JSONArray();
        rules.add(new JSONObject(true).fluentPut("level", 1).fluentPut("intimacy", UNLOCK_IMAGE).fluentPut("privilege", "pictures"));
        rules.add(new JSONObject(true).fluentPut("level", 3).fluentPut("intimacy", UNLOCK_CALL).fluentPut("privilege", "video call"));
        bean.put("rules", rules);
        bean.put("toUser", Routes.brief(user));
        return bean;
    }

    static void centerThresholds(JSONObject center) {
        center.put("unlockImage", UNLOCK_IMAGE);
        center.put("unlockCall", UNLOCK_CALL);
    }

    // ---- helpers

    private static String id(JSONObject user) {
        return user.getString("id");
    }

    private static boolean blockedEitherWay(Store store, JSONObject me, JSONObject other) {
        return store.list(id(me), "black").stream().anyMatch(b -> id(other).equals(b.getJSONObject("followed").getString("id")))
                || store.list(id(other), "black").stream().anyMatch(b -> id(me).equals(b.getJSONObject("followed").getString("id")));
    }

    /** Everyone but the caller and blocked users, of the asked gender channel and country, online first. */
    private static List<JSONObject> candidates(Request r, Store store, JSONObject me) {
        Object channel = r.get("channel");
        String country = r.str("country");
        return store.users.values().stream()
                .filter(u -> u != me && !blockedEitherWay(store, me, u))
                .filter(u -> channel == null || u.getIntValue("gender") == r.integer("channel", 0))
                .filter(u -> country == null || country.isEmpty() || country.equalsIgnoreCase(u.getString("country")))
                .sorted(Comparator.comparing((JSONObject u) -> !u.getBooleanValue("online")).thenComparingLong(u -> u.getLongValue("id")))
                .collect(Collectors.toList());
    }

    /** The current users behind stored rows (follows, greetings) that still exist. */
    private static List<JSONObject> users(Store store, List<JSONObject> rows) {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject user = store.user(row.getString("id"));
            if (user != null) users.add(user);
        }
        return users;
    }

    private static Reply anchorPage(Request r, Store store, JSONObject me, List<JSONObject> users) {
        int page = Math.max(1, r.integer("page.current", r.integer("page", 1)));
        int size = Math.max(1, r.integer("page.size", r.integer("size", 20)));
        int from = Math.min(users.size(), (page - 1) * size);
        JSONArray list = new JSONArray();
        for (JSONObject user : users.subList(from, Math.min(users.size(), from + size))) list.add(recommend(store, me, user));
        JSONObject data = new JSONObject(true).fluentPut("list", list).fluentPut("total", users.size());
        JSONObject extra = new JSONObject(true).fluentPut("deduplicate", true)
                .fluentPut("blankLikeCountry", me.getString("likeCountry") == null || me.getString("likeCountry").isEmpty());
        return Reply.ok(data).extra(extra);
    }

    /** One list card: the user's profile plus the caller's relation to them. */
    private static JSONObject recommend(Store store, JSONObject me, JSONObject user) {
        JSONObject bean = new JSONObject(true);
        for (String key : new String[]{"id", "nickname", "avatar", "gender", "age", "slogan", "constellation", "national",
                "nationalFlag", "vip", "online", "useTag"}) {
            if (user.get(key) != null) bean.put(key, user.get(key));
        }
        bean.put("avatared", user.getString("avatar") != null && !user.getString("avatar").isEmpty());
        bean.put("realNamed", user.getIntValue("realFace") == 1);
        List<JSONObject> photos = store.list(id(user), "photo");
        bean.put("photoNum", photos.size());
        bean.put("images", photos.stream().map(p -> p.getString("url")).limit(3).collect(Collectors.joining(",")));
        bean.put("isFollowed", store.list(id(me), "follow").stream().anyMatch(f -> id(user).equals(f.getString("id"))));
        bean.put("isFirstChat", isFirstChat(store, me, user));
        bean.put("needPay", needPay(me, user));
        bean.put("isNewcomer", System.currentTimeMillis() - user.getLongValue("createdAt") < NEWCOMER_DAYS * 24 * 3600 * 1000L);
        return bean;
    }

    /** No greeting and no message has gone from the caller to the user yet. */
    static boolean isFirstChat(Store store, JSONObject me, JSONObject other) {
        return store.list(id(me), "greet").stream().noneMatch(g -> id(other).equals(g.getString("id")))
                && store.list(id(me), "chat:" + id(other)).isEmpty();
    }

    /** A first chat costs coins unless the caller is VIP. */
    static boolean needPay(JSONObject me, JSONObject other) {
        return !me.getBooleanValue("vip");
    }

    /** A message from one user to another: the sender has chatted with the receiver, a point for both. */
    private static void chatted(Store store, IMMessage message) {
        JSONObject me = store.user(message.getFromAccount());
        JSONObject other = message.getSessionType() == SessionTypeEnum.P2P ? store.user(message.getSessionId()) : null;
        if (me == null || other == null) return;
        store.list(id(me), "chat:" + id(other)).add(Routes.row(store, "kind", "message"));
        store.list(id(me), "intimacy:" + id(other)).add(Routes.row(store, "kind", "message"));
        store.list(id(other), "intimacy:" + id(me)).add(Routes.row(store, "kind", "message"));
    }

    private static void greet(Store store, JSONObject me, JSONObject other) {
        store.list(id(me), "greet").add(0, Routes.brief(other));
        store.list(id(me), "intimacy:" + id(other)).add(Routes.row(store, "kind", "greet"));
        store.list(id(other), "intimacy:" + id(me)).add(Routes.row(store, "kind", "greet"));
    }
}
