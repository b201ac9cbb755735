/*
 * Stand-in for the app's backend: the paths it serves and how each answer is computed from the
 * request and the Store. Paths that act for a user need the sign-in token (Authorization
 * header); without it they answer code 401, status not_login. An unknown path answers 404.
 * After each answer the caller's IM name and avatar follow the profile (Store.syncIm). Later parts add their paths with on(path, handler).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Routes {
    /** Handles a request for a signed-in user (me is null for open paths). */
    public interface Handler {
        Reply handle(Request request, JSONObject me);
    }

    public static final int DAILY_COIN = 10;
    public static final int APP_VERSION_CODE = 1;
    static final List<Integer> CALL_PRICES = List.of(CallRoutes.CALL_PRICE, 60, 90, 120);

    private final Store store;
    private final Map<String, Handler> open = new ConcurrentHashMap<>();
    private final Map<String, Handler> signedIn = new ConcurrentHashMap<>();

    public Routes(Store store) {
        this.store = store;
        skeleton();
        MomentsRoutes.install(this, store);
        mine();
        shared();
        ShellRoutes.install(this, store);
        HomeRoutes.install(this, store);
        SignInRoutes.install(this, store);
        VisitorRoutes.install(this, store);
        CallRoutes.install(this, store);
        LikeRoutes.install(this, store);
        ChatRoutes.install(this, store);
        ReportRoutes.install(this, store);
        GroupRoutes.install(this, store);
        RedPacketRoutes.install(this, store);
        LiveRoutes.install(this, store);
        PayRoutes.install(this, store);
        ModerationRoutes.install(this, store);
    }

    public void on(String path, Handler handler) {
        signedIn.put(path, handler);
    }

    Handler handler(String path) { return signedIn.get(path); }
    public void onOpen(String path, Handler handler) {
        open.put(path, handler);
    }

    Reply answer(Request request) {
        Handler handler = open.get(request.path);
        if (handler != null) return handler.handle(request, store.userByToken(request.token()));
        handler = signedIn.get(request.path);
        if (handler == null) {
            Reply r = Reply.fail(404, "not_found", "No such path: " + request.path);
            r.httpCode = 404;
            return r;
        }
        JSONObject me = store.userByToken(request.token());
        if (me == null) return Reply.fail(401, "not_login", "Please sign in");
        Reply reply = handler.handle(request, me);
        store.syncIm(me);
        return reply;
    }

    // ---- helpers

    /** One page ({list: [...]}) of rows, by the page (from 1) and size parameters (page.current, page.size). */
    static JSONObject page(Request request, List<?> rows) {
        int page = Math.max(1, request.integer("page.current", request.integer("page", 1)));
        int size = Math.max(1, request.integer("page.size", request.integer("size", 20)));
        int from = Math.min(rows.size(), (page - 1) * size);
        JSONObject data = new JSONObject(true);
        data.put("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        data.put("total", rows.size());
        return data;
    }

    static JSONObject brief(JSONObject user) {
        JSONObject b = new JSONObject(true);
        for (String key : new String[]{"id", "nickname", "avatar", "gender", "language"}) b.put(key, user.get(key));
        return b;
    }

    static JSONObject row(Store store, Object... pairs) {
        JSONObject row = new JSONObject(true);
        row.put("id", String.valueOf(store.nextId()));
        for (int i = 0; i + 1 < pairs.length; i += 2) row.put(String.valueOf(pairs[i]), pairs[i + 1]);
        return row;
    }

    static boolean removeById(List<JSONObject> rows, Object id) {
        return rows.removeIf(r -> String.valueOf(r.get("id")).equals(String.valueOf(id)));
    }

    String host(Request request) {
        String h = request.headers.get("host");
        return "http://" + (h == null ? "127.0.0.1" : h);
    }

    // ---- the generic skeleton: uploads and ping

    private void skeleton() {
        onOpen("/ping", (r, me) -> Reply.ok(r.params));
        on("/common/upload/file", (r, me) -> {
            byte[] content = r.files.get("file");
            if (content == null) return Reply.fail(400, "no_file", "No file");
            String key = store.putFile(r.fileNames.get("file"), content);
            return Reply.ok(host(r) + Store.FILES_PREFIX + key).extra(r.str("folder"));
        });
    }

    // ---- the "mine" facade

    private void mine() {
        on("/user/user/card", (r, me) -> {
            JSONObject user = r.str("userId") == null ? me : store.user(r.str("userId"));
            if (user == null) return Reply.fail(404, "no_user", "No such user");
            JSONObject card = new JSONObject(true);
            card.putAll(user);
            card.remove("token");
            card.remove("email");
            boolean self = user == me;
            card.put("isSelf", self);
            card.put("blocked", !self && store.list(me.getString("id"), "black").stream()
                    .anyMatch(b -> user.getString("id").equals(b.getJSONObject("followed").getString("id"))));
            card.put("photoCount", store.list(user.getString("id"), "photo").size());
            ShellRoutes.decorateCard(store, user, card);
            HomeRoutes.decorateCard(store, me, user, card);
            return Reply.ok(card);
        });
        on("/user/user/center", (r, me) -> {
            JSONObject user = r.str("userId") == null ? me : store.user(r.str("userId"));
            if (user == null) return Reply.fail(404, "no_user", "No such user");
            JSONObject center = new JSONObject(true);
            String types = r.str("types") == null ? "photo" : r.str("types");
            for (String type : types.split(",")) {
                type = type.trim();
                if (type.isEmpty()) continue;
                if ("likeLanguage".equals(type)) center.put(type, user.get("language"));
                else if ("intimacy".equals(type)) {
                    center.put(type, HomeRoutes.intimacy(store, me, user));
                    HomeRoutes.centerThresholds(center);
                }
                else center.put(type + "s", store.list(user.getString("id"), type));
            }
            return Reply.ok(center);
        });
        on("/user/user/language", (r, me) -> Reply.ok(new JSONObject(true).fluentPut("userLanguage", me.get("language"))
                .fluentPut("changed", me.get("language") != null).fluentPut("languages", SignInRoutes.languages())));
        on("/user/user/language/update", (r, me) -> {
            String language = r.str("language");
            if (language == null || language.isEmpty()) return Reply.fail(400, "bad_language", "No language");
            me.put("language", language);
            return Reply.ok(null);
        });
        on("/user/config/get", (r, me) -> Reply.ok(new JSONObject(true).fluentPut("giftAnonymous", me.getIntValue("giftAnonymous"))));
        on("/user/config/update", (r, me) -> {
            if (r.str("giftAnonymous") != null) me.put("giftAnonymous", r.integer("giftAnonymous", 0) == 1 ? 1 : 0);
            return Reply.ok(new JSONObject(true).fluentPut("giftAnonymous", me.getIntValue("giftAnonymous")));
        });
        on("/user/login/logout", (r, me) -> {
            store.signOut(r.token());
            return Reply.ok(null);
        });
        on("/user/account/delete", (r, me) -> {
            store.deleteUser(me.getString("id"));
            return Reply.ok(null).extra(r.str("reason"));
        });
        on("/user/invite/bind", (r, me) -> {
            String code = r.str("inviteCode");
            JSONObject inviter = store.users.values().stream()
                    .filter(u -> u.getString("inviteCode").equalsIgnoreCase(String.valueOf(code))).findFirst().orElse(null);
            if (inviter == null || inviter == me) return Reply.fail(400, "bad_invite_code", "Invalid invite code");
            if (me.get("invitedBy") != null) return Reply.fail(400, "already_bound", "An invite code is already bound");
            me.put("invitedBy", inviter.getString("id"));
            return Reply.ok(null);
        });
        // The account's bindings: the settings' list, and the recharge sheet's (relate).
        for (String path : new String[]{"/user/account/bindList", "/user/account/relate"}) {
            on(path, (r, me) -> {
                JSONArray list = new JSONArray();
                for (String alias : new String[]{"email", "phone", "google", "facebook", "tiktok"}) {
                    Object account = me.get("email".equals(alias) || "phone".equals(alias) ? alias : "oauth_" + alias);
                    list.add(new JSONObject(true).fluentPut("alias", alias).fluentPut("account", account).fluentPut("canBind", account == null));
                }
                return Reply.ok(list).extra(new JSONObject().fluentPut("canSetPassword", me.get("password") == null));
            });
        }
        on("/user/user/realFace", (r, me) -> {
            if (r.str("image") == null || r.str("image").isEmpty()) return Reply.fail(400, "no_image", "No image");
            me.put("realFace", 1);
            me.put("realFaceImage", r.str("image"));
            return Reply.ok(null);
        });
        on("/user/feedback/submit", (r, me) -> {
            JSONObject feedback = row(store, "content", r.get("content"));
            feedback.putAll(r.params);
            store.list(me.getString("id"), "feedback").add(feedback);
            return Reply.ok(null);
        });
        on("/user/black/list", (r, me) -> Reply.ok(page(r, store.list(me.getString("id"), "black"))));
        on("/user/black/set", (r, me) -> {
            JSONObject other = store.user(r.str("userId"));
            if (other == null || other == me) return Reply.fail(400, "no_user", "No such user");
            List<JSONObject> black = store.list(me.getString("id"), "black");
            black.removeIf(b -> other.getString("id").equals(b.getJSONObject("followed").getString("id")));
            if (r.integer("status", 0) == 1) black.add(0, row(store, "followed", brief(other)));
            return Reply.ok(null);
        });
        // album and videos
        on("/user/photo/list", (r, me) -> Reply.ok(page(r, store.list(userOr(r, me), "photo"))));
        on("/user/photo/add", (r, me) -> {
            String urls = r.str("urls");
            if (urls == null || urls.isEmpty()) return Reply.fail(400, "no_photo", "No photo");
            for (String url : urls.split(",")) store.list(me.getString("id"), "photo").add(row(store, "url", url.trim(), "images", url.trim(), "status", 0));
            return Reply.ok(null);
        });
        on("/user/photo/delete", (r, me) -> removeById(store.list(me.getString("id"), "photo"), r.get("id"))
                ? Reply.ok(null) : Reply.fail(404, "not_found", "No such photo"));
        on("/user/video/list", (r, me) -> Reply.ok(page(r, store.list(userOr(r, me), "photoVideo"))));
        on("/user/video/save", (r, me) -> {
            JSONObject video = JSON.parseObject(r.str("video"));
            if (video == null || video.getString("video") == null) return Reply.fail(400, "no_video", "No video");
            JSONObject saved = row(store, "videos", video);
            store.list(me.getString("id"), "photoVideo").add(saved);
            return Reply.ok(saved.getString("id"));
        });
        on("/user/video/delete", (r, me) -> removeById(store.list(me.getString("id"), "photoVideo"), r.get("id"))
                ? Reply.ok(null) : Reply.fail(404, "not_found", "No such video"));
        // cards the user owns
        on("/user/card/avatar/list", (r, me) -> Reply.ok(store.list(me.getString("id"), "avatarCard")));
        on("/user/card/car/list", (r, me) -> Reply.ok(store.list(me.getString("id"), "carCard")));
        on("/user/card/media/list", (r, me) -> Reply.ok(store.list(me.getString("id"), "mediaCard:" + r.str("type"))));
        on("/user/card/avatar/master", (r, me) -> master(store.list(me.getString("id"), "avatarCard"), r));
        on("/user/card/car/master", (r, me) -> master(store.list(me.getString("id"), "carCard"), r));
        // the store: cars and avatar frames for coins; a bought one goes to the backpack's cards
        on("/user/store/list", (r, me) -> {
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : storeItems()) {
                if (!item.getString("kind").equals(r.str("kind"))) continue;
                boolean owned = store.list(me.getString("id"), item.getString("kind") + "Card").stream()
                        .anyMatch(c -> item.getString("id").equals(c.getString("storeId")));
                items.add(new JSONObject(true).fluentPutAll(item).fluentPut("owned", owned));
            }
            return Reply.ok(items);
        });
        on("/user/store/buy", (r, me) -> {
            JSONObject item = storeItems().stream().filter(i -> i.getString("id").equals(r.str("id"))).findFirst().orElse(null);
            if (item == null) return Reply.fail(404, "not_found", "No such item");
            List<JSONObject> cards = store.list(me.getString("id"), item.getString("kind") + "Card");
            if (cards.stream().anyMatch(c -> item.getString("id").equals(c.getString("storeId")))) return Reply.fail(400, "owned", "Already owned");
            if (me.getIntValue("coin") < item.getIntValue("price")) return Reply.fail(400, "less_coin", "Not enough coins");
            me.put("coin", me.getIntValue("coin") - item.getIntValue("price"));
            cards.add(row(store, "storeId", item.get("id"), "name", item.get("name"), "image", item.get("image"), "master", 0));
            return Reply.ok(me.getIntValue("coin"));
        });
        // coins, tasks, earnings, records, VIP
        on("/user/coin/dailyClaim", (r, me) -> {
            String today = LocalDate.now().toString();
            if (today.equals(me.getString("dailyClaimed"))) return Reply.fail(400, "already_claimed", "Already claimed today");
            me.put("dailyClaimed", today);
            me.put("coin", me.getIntValue("coin") + DAILY_COIN);
            return Reply.ok(me.getIntValue("coin"));
        });
        // earnings: points ("integral", free to withdraw; "frozenIntegral" held), 100 points a dollar,
        // paid out to an account bound on PayPal (3), Payoneer (4) or a bank card (5)
        on("/user/profit/platforms", (r, me) -> {
            JSONArray list = new JSONArray();
            for (int platform : new int[]{3, 4, 5}) {
                JSONObject account = store.list(me.getString("id"), "payAccount").stream()
                        .filter(a -> a.getIntValue("platform") == platform).findFirst().orElse(null);
                JSONObject item = new JSONObject(true).fluentPut("platform", platform).fluentPut("bind", account != null);
                if (account != null) item.fluentPut("id", account.get("id")).fluentPut("accountId", account.get("accountId"))
                        .fluentPut("accountName", account.get("accountName")).fluentPut("currency", account.get("currency"));
                list.add(item);
            }
            return Reply.ok(list);
        });
        on("/user/profit/amount", (r, me) -> Reply.ok(new JSONObject(true)
                .fluentPut("totalAmount", String.valueOf(me.getIntValue("integral") + me.getIntValue("frozenIntegral")))
                .fluentPut("activeAmount", String.valueOf(me.getIntValue("integral")))
                .fluentPut("frozenAmount", String.valueOf(me.getIntValue("frozenIntegral")))));
        on("/user/profit/integralChange", (r, me) -> {
            String amount = String.format(java.util.Locale.ROOT, "%.2f", r.params.getDoubleValue("money") / 100);
            return Reply.ok(new JSONObject(true).fluentPut("amount", amount).fluentPut("currency", "USD").fluentPut("integralToCurrency", amount));
        });
        on("/user/profit/bindAccount", (r, me) -> {
            List<JSONObject> accounts = store.list(me.getString("id"), "payAccount");
            if (r.str("accountId") == null || r.str("accountId").isEmpty()) return Reply.fail(400, "no_account", "No account");
            accounts.removeIf(a -> a.getIntValue("platform") == r.integer("platform", 0));
            JSONObject account = row(store);
            account.putAll(r.params);
            account.put("id", String.valueOf(store.nextId()));
            accounts.add(account);
            return Reply.ok(account.get("id"));
        });
        on("/user/profit/withdraw", (r, me) -> {
            double integral = r.params.getDoubleValue("integral");
            if (integral <= 0 || integral > me.getIntValue("integral")) return Reply.fail(400, "less_integral", "Not enough points");
            if (store.list(me.getString("id"), "payAccount").stream().noneMatch(a -> a.getIntValue("platform") == r.integer("platform", 0))) {
                return Reply.fail(400, "no_account", "No account bound");
            }
            me.put("integral", me.getIntValue("integral") - (int) Math.ceil(integral));
            JSONObject record = row(store, "type", "withdraw", "integral", -(long) Math.ceil(integral), "amount", r.get("amount"),
                    "createTime", LocalDate.now().toString());
            store.list(me.getString("id"), "billing").add(0, record);
            store.list(me.getString("id"), "profit:withdraw").add(0, record);
            return Reply.ok(null);
        });
        // the price (coins a minute) others pay to video-call the user, one of those offered
        on("/user/charge/config", (r, me) -> Reply.ok(new JSONObject(true)
                .fluentPut("callPrice", me.containsKey("callPrice") ? me.getIntValue("callPrice") : CallRoutes.CALL_PRICE)
                .fluentPut("prices", CALL_PRICES)));
        on("/user/charge/config/update", (r, me) -> {
            if (!CALL_PRICES.contains(r.integer("callPrice", -1))) return Reply.fail(400, "bad_price", "No such price");
            me.put("callPrice", r.integer("callPrice", -1));
            return Reply.ok(null);
        });
        on("/user/profit/records", (r, me) -> Reply.ok(page(r, store.list(me.getString("id"), "profit:" + r.str("type")))));
        on("/pay/record/recharge", (r, me) -> Reply.ok(page(r, store.list(me.getString("id"), "recharge"))));
        on("/pay/record/billing", (r, me) -> Reply.ok(page(r, store.list(me.getString("id"), "billing"))));
        // topics
        on("/user/topic/config", (r, me) -> {
            List<JSONObject> topics = store.list(me.getString("id"), "topic");
            topics.forEach(t -> t.putIfAbsent("canEdit", true));
            return Reply.ok(new JSONArray().fluentAdd(new JSONObject(true).fluentPut("bizType", 1).fluentPut("data", topics)));
        });
        // a greeting saved with its text and medium by type (1 picture, 2 voice clip, 3 video); one with
        // no id yet is added, at most three
        on("/user/topic/edit", (r, me) -> {
            List<JSONObject> topics = store.list(me.getString("id"), "topic");
            String id = r.str("id");
            if (r.str("content") == null || r.str("content").isEmpty()) return Reply.fail(400, "no_content", "No text");
            JSONObject topic = topics.stream().filter(t -> String.valueOf(t.get("id")).equals(id)).findFirst().orElse(null);
            if (topic == null && id != null && !id.isEmpty()) return Reply.fail(404, "not_found", "No such topic");
            if (topic == null && topics.size() >= 3) return Reply.fail(400, "too_many", "At most three topics");
            if (topic == null) topics.add(topic = row(store, "isSelect", 0));
            int type = r.integer("type", 0);
            topic.put("content", r.str("content"));
            topic.put("type", type);
            topic.put("image", type == 1 ? r.str("image") : null);
            topic.put("audio", type == 2 ? new JSONObject(true).fluentPut("audio", r.str("audio")).fluentPut("len", r.params.getLongValue("len")) : null);
            topic.put("video", type == 3 ? new JSONObject(true).fluentPut("video", r.str("video")).fluentPut("videoCover", r.str("videoCover"))
                    .fluentPut("w", r.integer("w", 0)).fluentPut("h", r.integer("h", 0)) : null);
            return Reply.ok(topic.get("id"));
        });
        on("/user/topic/delete", (r, me) -> removeById(store.list(me.getString("id"), "topic"), r.get("id"))
                ? Reply.ok(null) : Reply.fail(404, "not_found", "No such topic"));
        on("/user/topic/select", (r, me) -> {
            boolean found = false;
            for (JSONObject t : store.list(me.getString("id"), "topic")) {
                boolean hit = String.valueOf(t.get("id")).equals(r.str("id"));
                t.put("isSelect", hit ? 1 : 0);
                found |= hit;
            }
            return found ? Reply.ok(null) : Reply.fail(404, "not_found", "No such topic");
        });
        onOpen("/user/common/onlineService", (r, me) -> Reply.ok(host(r) + "/h5/service?message="
                + URLEncoder.encode(r.str("message") == null ? "" : r.str("message"), StandardCharsets.UTF_8)));
    }

    /** The store's catalogue (kind, name, price in coins), the same for every user. */
    private List<JSONObject> storeItems() {
        List<JSONObject> items = store.list("catalogue", "store");
        synchronized (items) {
            if (items.isEmpty()) {
                Object[][] seed = {{"car", "Roadster", 300}, {"car", "Limousine", 800}, {"avatar", "Gold frame", 100}, {"avatar", "Rose frame", 50}};
                for (Object[] i : seed) items.add(row(store, "kind", i[0], "name", i[1], "price", i[2], "image", ""));
            }
        }
        return items;
    }

    private String userOr(Request r, JSONObject me) {
        return r.str("userId") == null ? me.getString("id") : r.str("userId");
    }

    private static Reply master(List<JSONObject> cards, Request r) {
        JSONObject card = cards.stream().filter(c -> String.valueOf(c.get("id")).equals(r.str("id"))).findFirst().orElse(null);
        if (card == null) return Reply.fail(404, "not_found", "No such card");
        int master = r.integer("master", 0);
        if (master == 1) cards.forEach(c -> c.put("master", 0));
        card.put("master", master);
        return Reply.ok(null);
    }

    // ---- shared calls (RegionService, search)

    private void shared() {
        on("/im/session/info", (r, me) -> {
            JSONObject other = store.user(r.str("toUserId"));
            if (other == null) return Reply.fail(404, "no_user", "No such user");
            return Reply.ok(new JSONObject(true).fluentPut("user", brief(other))
                    .fluentPut("messages", store.list(me.getString("id"), "chat:" + other.getString("id")).size()));
        });
        // Signs today in (once a day; a second sign-in that day is refused): the days signed in a
        // row, the seven daily gifts, and today's gift's coins added to the caller's (the
        // seventh's from the seventh day on).
        on("/user/sign/gift", (r, me) -> {
            List<JSONObject> signs = store.list(me.getString("id"), "sign");
            LocalDate today = LocalDate.now();
            boolean signed = signs.stream().anyMatch(s -> today.toString().equals(s.getString("day")));
            if (signed) return Reply.fail(400, "signed_today", "Already signed in today");
            java.util.Set<String> days = new java.util.HashSet<>();
            signs.forEach(s -> days.add(s.getString("day")));
            int row = 0;
            for (LocalDate d = signed ? today : today.minusDays(1); days.contains(d.toString()); d = d.minusDays(1)) row++;
            List<JSONObject> entries = store.list("catalogue", "signEntry");
            if (entries.isEmpty()) for (int day = 1; day <= 7; day++) entries.add(row(store, "title", "Day " + day, "num", day * 10, "icon", ""));
            if (!signed) {
                signs.add(row(store, "day", today.toString()));
                row++;
                me.put("coin", me.getIntValue("coin") + entries.get(Math.min(row, 7) - 1).getIntValue("num"));
            }
            return Reply.ok(new JSONObject(true).fluentPut("name", "Daily sign-in").fluentPut("continuousSignCount", row)
                    .fluentPut("signedToday", signed).fluentPut("signEntry", entries));
        });
        onOpen("/user/common/regions", (r, me) -> Reply.ok(JSON.parseArray("[{\"code\":\"US\",\"name\":\"United States\",\"label\":\"United States\",\"value\":\"US\"},{\"code\":\"GB\",\"name\":\"United Kingdom\",\"label\":\"United Kingdom\",\"value\":\"GB\"}]")));
        on("/im/live/startCheck", (r, me) -> LiveRoutes.gate(me) == null ? Reply.ok(null) : LiveRoutes.gate(me));
        on("/pay/config/get", (r, me) -> Reply.ok(new JSONObject(true).fluentPut("channels", JSON.parseArray("[\"google\"]"))
                .fluentPut("phoneBound", me.get("phone") != null)));
        on("/im/media/logList", (r, me) -> Reply.ok(page(r, store.list(me.getString("id"), "callLog"))));
        on("/user/user/search", (r, me) -> {
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").toLowerCase();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject u : store.users.values()) {
                if (u != me && (u.getString("nickname").toLowerCase().contains(keyword) || u.getString("id").equals(keyword))) found.add(brief(u));
            }
            return Reply.ok(page(r, found).getJSONArray("list"));
        });
        on("/user/follow/search", (r, me) -> {
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").toLowerCase();
            List<JSONObject> found = new ArrayList<>();
            List<JSONObject> fans = store.list(me.getString("id"), "fans");
            for (JSONObject f : store.list(me.getString("id"), "follow")) {
                if (!String.valueOf(f.get("nickname")).toLowerCase().contains(keyword)) continue;
                boolean mutual = fans.stream().anyMatch(fan -> String.valueOf(fan.get("id")).equals(f.getString("id")));
                found.add(new JSONObject(true).fluentPut("followed", f).fluentPut("tabStatus", mutual ? 3 : 1));
            }
            return Reply.ok(page(r, found));
        });
    }
}
