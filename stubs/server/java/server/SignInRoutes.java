/*
 * Stand-in for the app's backend: the sign-in paths. Email and SMS codes are made per request
 * (4 digits, valid for CODE_TTL_MILLIS), kept in the Store (list "code" of the address, newest
 * last) and printed to the log as the mail or SMS that would be sent ("[mail] to=... code=...",
 * "[sms] to=... code=..."); a sign-in, bind or reset checks and uses up the newest one, and a
 * wrong or expired code is refused with the message the screens show. Accounts (found by email,
 * phone or oauth id), passwords (salted hashes), tokens, IM tokens, profiles, chosen tags and the
 * tag catalogue live in the Store too. Also served: password sign-in, reset and change, the
 * first-login profile (UPDATE_USER_INFO, userEditPath), the tag lists (tagListPath, tagPopUpPath),
 * oauth sign-in, the area codes of commonMetasPath and the user's own profile.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.standin.ImStore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public final class SignInRoutes {
    public static final long CODE_TTL_MILLIS = 5 * 60 * 1000;
    public static final long RESET_TTL_MILLIS = 10 * 60 * 1000;
    public static final String WRONG_CODE = "The verification code is incorrect";
    public static final String EXPIRED_CODE = "The verification code has expired, please get a new one";
    public static final String WRONG_PASSWORD = "Incorrect account or password";
    /** loginWay codes, as the app's SignInType names them. */
    static final int WAY_FACEBOOK = 1, WAY_PHONE = 4, WAY_EMAIL = 5, WAY_PASSWORD = 6;

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PHONE = Pattern.compile("^\\d{1,4}-\\d{4,15}$");
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{6,16}$");
    private static final String[] USER_TAGS = {"Music", "Travel", "Sports", "Movies", "Food", "Games", "Reading", "Pets"};
    private static final String[] LIKE_GENRES = {"Gentle", "Humorous", "Mature", "Sporty", "Artistic", "Adventurous"};
    /** The tags a call's rating offers (VIDEO_EVAL, AUDIO_EVAL). */
    private static final String[] EVAL_TAGS = {"Friendly", "Fun to talk to", "Good listener", "Poor connection", "Rude"};
    private static final String[][] AREAS = {{"1", "United States"}, {"44", "United Kingdom"}, {"84", "Vietnam"},
            {"86", "China"}, {"62", "Indonesia"}, {"63", "Philippines"}, {"66", "Thailand"}, {"91", "India"}};
    private static final String[][] LANGUAGES = {{"en", "English"}, {"zh-CN", "简体中文"}, {"zh", "繁體中文"},
            {"vi", "Tiếng Việt"}, {"ko-KR", "한국어"}, {"ja-JP", "日本語"}, {"th-TH", "ไทย"}, {"in-ID", "Bahasa Indonesia"}};

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    private SignInRoutes(Store store) {
        this.store = store;
    }

    static void install(Routes routes, Store store) {
        SignInRoutes s = new SignInRoutes(store);
        s.catalogue("USER_TAG", USER_TAGS, 1);
        s.catalogue("LIKE_GENRE", LIKE_GENRES, 101);
        s.catalogue("VIDEO_EVAL", EVAL_TAGS, 201);
        s.catalogue("AUDIO_EVAL", EVAL_TAGS, 301);

        // ---- codes
        routes.onOpen("/user/login/emailCode", (r, me) -> s.sendCode(r, me, "email"));
        routes.onOpen("/user/captcha/email", (r, me) -> s.sendCode(r, me, "email"));
        routes.onOpen("/user/login/phoneCode", (r, me) -> s.sendCode(r, me, "phone"));
        routes.onOpen("/user/captcha/sms", (r, me) -> s.sendCode(r, me, "phone"));

        // ---- sign-in
        routes.onOpen("/user/login/captchaLogin", (r, me) -> {
            String username = r.str("username");
            String field = username != null && EMAIL.matcher(username).matches() ? "email" : "phone";
            Reply refused = s.useCode(username, "tryLogin", r.str("captcha"));
            if (refused != null) return refused;
            JSONObject user = s.find(field, username);
            boolean register = user == null;
            if (register) user = s.register(field, username);
            user.put("loginWay", "email".equals(field) ? WAY_EMAIL : WAY_PHONE);
            if (r.str("country") != null) user.put("country", r.str("country"));
            return s.signedIn(r, user, register);
        });
        routes.onOpen("/user/login/pwdLogin", (r, me) -> {
            String username = r.str("username");
            JSONObject user = username == null ? null : s.find(EMAIL.matcher(username).matches() ? "email" : "phone", username);
            if (user == null || user.getString("password") == null
                    || !user.getString("password").equals(s.hash(user, r.str("password")))) {
                return Reply.fail(400, "wrong_password", WRONG_PASSWORD);
            }
            user.put("loginWay", WAY_PASSWORD);
            return s.signedIn(r, user, false);
        });
        routes.onOpen("/user/oauth/login", (r, me) -> {
            String platform = r.str("platform");
            String openId = r.str("openId");
            if (platform == null || openId == null || r.str("token") == null || r.str("token").isEmpty()) {
                return Reply.fail(400, "oauth_failed", "Sign-in with " + platform + " failed");
            }
            String field = "oauth_" + platform;
            JSONObject user = s.find(field, openId);
            boolean register = user == null;
            if (register) {
                user = s.register(field, openId);
                if (r.str("nickname") != null && !r.str("nickname").isEmpty()) user.put("nickname", r.str("nickname"));
            }
            user.put("loginWay", "facebook".equals(platform) ? WAY_FACEBOOK : 0);
            return s.signedIn(r, user, register);
        });

        // ---- bind an address to the signed-in account
        routes.on("/user/account/bindEmail", (r, me) -> s.bind(r, me, "email", r.str("newEmail")));
        routes.on("/user/account/bindPhone", (r, me) -> s.bind(r, me, "phone", r.str("newPhone")));

        // ---- passwords
        routes.onOpen("/user/pwd/findCheck", (r, me) -> {
            String credential = r.str("credential");
            Reply refused = s.useCode(credential, "findPwd", r.str("captcha"));
            if (refused != null) return refused;
            List<JSONObject> tickets = store.list("reset", credential);
            tickets.clear();
            tickets.add(new JSONObject().fluentPut("expires", System.currentTimeMillis() + RESET_TTL_MILLIS));
            return Reply.ok(null);
        });
        routes.onOpen("/user/pwd/find", (r, me) -> {
            String credential = r.str("credential");
            List<JSONObject> tickets = store.list("reset", String.valueOf(credential));
            if (tickets.isEmpty() || tickets.get(0).getLongValue("expires") < System.currentTimeMillis()) {
                return Reply.fail(400, "captcha_expired", EXPIRED_CODE);
            }
            JSONObject user = s.find(EMAIL.matcher(credential).matches() ? "email" : "phone", credential);
            if (user == null) return Reply.fail(404, "no_account", "No account with " + credential);
            Reply refused = s.setPassword(user, r.str("newPwd"));
            if (refused == null) tickets.clear();
            return refused != null ? refused : Reply.ok(null);
        });
        routes.on("/user/pwd/change", (r, me) -> {
            String inviteCode = r.str("inviteCode");
            if (inviteCode != null && !inviteCode.isEmpty()) {
                JSONObject inviter = store.users.values().stream()
                        .filter(u -> inviteCode.equalsIgnoreCase(u.getString("inviteCode"))).findFirst().orElse(null);
                if (inviter == null || inviter == me) return Reply.fail(400, "bad_invite_code", "Invalid invite code");
                me.put("invitedBy", inviter.getString("id"));
            }
            Reply refused = s.setPassword(me, r.str("newPwd"));
            return refused != null ? refused : Reply.ok(null);
        });
        routes.on("/user/captcha/smsCheck", (r, me) -> {
            Reply refused = s.useCode(r.str("credential"), r.str("bizType") == null ? "auth" : r.str("bizType"), r.str("captcha"));
            return refused != null ? refused : Reply.ok(null);
        });
        routes.on("/user/pwd/smsChange", (r, me) -> {
            String credential = r.str("credential");
            if (credential == null || !(credential.equals(me.getString("phone")) || credential.equals(me.getString("email")))) {
                return Reply.fail(400, "not_your_account", "This account is not yours");
            }
            Reply refused = s.setPassword(me, r.str("newPwd"));
            return refused != null ? refused : Reply.ok(null);
        });

        // ---- profile and preferences
        routes.on("/user/user/info", (r, me) -> {
            if (r.str("userId") == null || r.str("userId").equals(me.getString("id"))) return Reply.ok(s.profile(me, false));
            JSONObject other = store.user(r.str("userId"));
            return other == null ? Reply.fail(404, "no_user", "No such user") : Reply.ok(Routes.brief(other));
        });
        routes.on("/user/user/updateInfo", (r, me) -> s.edit(r, me));
        routes.on("/user/user/edit", (r, me) -> s.edit(r, me));
        routes.on("/user/user/skipLike", (r, me) -> s.skipPreferences(me));
        routes.on("/user/tag/popUp", (r, me) -> s.skipPreferences(me));
        routes.on("/user/tag/list", (r, me) -> {
            JSONObject data = new JSONObject(true);
            String types = r.str("types") == null ? "USER_TAG,LIKE_GENRE" : r.str("types");
            for (String type : types.split(",")) {
                type = type.trim();
                String field = "USER_TAG".equals(type) ? "likeTag" : "LIKE_GENRE".equals(type) ? "likeGenre"
                        : type.endsWith("_EVAL") ? "" : null;
                if (field == null) continue;
                Set<String> chosen = s.csv(me.getString(field));
                JSONArray tags = new JSONArray();
                for (JSONObject tag : store.list("catalogue", type)) {
                    tags.add(new JSONObject(true).fluentPut("id", tag.get("id")).fluentPut("name", tag.get("name"))
                            .fluentPut("select", chosen.contains(tag.getString("id"))));
                }
                data.put(field.isEmpty() ? type : type.toLowerCase(), tags);
            }
            return Reply.ok(data);
        });
        routes.onOpen("/user/common/metas", (r, me) -> {
            JSONObject data = new JSONObject(true);
            String types = r.str("types") == null ? "" : r.str("types");
            for (String type : types.split(",")) {
                type = type.trim();
                if ("phoneArea".equals(type)) data.put(type, pairs(AREAS));
                if ("language".equals(type)) data.put(type, pairs(LANGUAGES));
                if ("currency".equals(type)) data.put(type, pairs(new String[][]{{"USD", "US Dollar"}, {"EUR", "Euro"}}));
            }
            return Reply.ok(data);
        });
    }

    // ---- codes

    private Reply sendCode(Request r, JSONObject me, String field) {
        String to = r.str(field);
        String bizType = r.str("bizType") == null ? "tryLogin" : r.str("bizType");
        if (to == null || !("email".equals(field) ? EMAIL : PHONE).matcher(to).matches()) {
            return Reply.fail(400, "bad_" + field, "email".equals(field) ? "Invalid email address" : "Invalid phone number");
        }
        if ("bind".equals(bizType) && me == null) return Reply.fail(401, "not_login", "Please sign in");
        if ("findPwd".equals(bizType) && find(field, to) == null) {
            return Reply.fail(404, "no_account", "No account with " + to);
        }
        String code = String.format("%04d", random.nextInt(10000));
        store.list("code", to).add(new JSONObject(true).fluentPut("bizType", bizType).fluentPut("code", code)
                .fluentPut("expires", System.currentTimeMillis() + CODE_TTL_MILLIS));
        System.out.println(("email".equals(field) ? "[mail]" : "[sms]") + " to=" + to + " code=" + code + " (" + bizType + ")");
        return Reply.ok(null);
    }

    /** Checks the newest code sent to the address for this use; null when it matches (and is used up). */
    private Reply useCode(String to, String bizType, String captcha) {
        List<JSONObject> codes = store.list("code", String.valueOf(to));
        JSONObject newest = null;
        for (JSONObject c : codes) if (bizType.equals(c.getString("bizType"))) newest = c;
        if (newest == null || captcha == null || !captcha.trim().equals(newest.getString("code"))) {
            return Reply.fail(400, "captcha_error", WRONG_CODE);
        }
        if (newest.getLongValue("expires") < System.currentTimeMillis()) {
            return Reply.fail(400, "captcha_expired", EXPIRED_CODE);
        }
        codes.remove(newest);
        return null;
    }

    // ---- accounts

    private JSONObject find(String field, String value) {
        if (value == null) return null;
        return store.users.values().stream().filter(u -> value.equals(u.getString(field))).findFirst().orElse(null);
    }

    private JSONObject register(String field, String value) {
        String token = store.createUser("", "email".equals(field) ? value : null);
        JSONObject user = store.userByToken(token);
        store.signOut(token);
        user.put(field, value);
        user.put("nickname", "user" + user.getString("id"));
        user.put("gender", -1);
        user.put("forceSetTag", true);
        for (String flag : new String[]{"needSetGender", "needSetLikeLanguage", "needSetLikeTag", "needSetLikeGenre"}) {
            user.put(flag, true);
        }
        return user;
    }

    /** A sign-in's answer: the profile, and the websocket address in the "ims" cookie as the version check sets it. */
    private Reply signedIn(Request r, JSONObject user, boolean register) {
        JSONObject profile = signIn(user, register);
        return Reply.ok(profile).cookie("ims", ShellRoutes.socketUrl(r) + "?token=" + user.getString("token"));
    }

    /** A new sign-in token (and IM token) for the user, and the profile the app stores. */
    private JSONObject signIn(JSONObject user, boolean register) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, user.getString("id"));
        user.put("token", token);
        if (user.getString("imToken") == null) {
            user.put("imToken", UUID.randomUUID().toString().replace("-", ""));
            ImStore.getInstance().serverSetToken(user.getString("id"), user.getString("imToken"));
        }
        return profile(user, register);
    }

    private JSONObject profile(JSONObject user, boolean register) {
        JSONObject p = new JSONObject(true);
        String username = user.getString("email") != null ? user.getString("email") : user.getString("phone");
        p.put("id", user.getString("id"));
        p.put("username", username);
        for (String key : new String[]{"nickname", "avatar", "gender", "language", "loginWay", "token", "imToken",
                "forceSetTag", "needSetGender", "needSetLikeLanguage", "needSetLikeTag", "needSetLikeGenre",
                "likeGender", "vip", "rechargeSystem", "inviteCode", "birthday"}) {
            if (user.containsKey(key)) p.put(key, user.get(key));
        }
        p.put("coin", new JSONObject(true).fluentPut("activeAmount", String.valueOf(user.getIntValue("coin"))));
        // calls to the user are charged at its price (as /im/media/call charges them), so it may set that price
        p.put("needPay", (user.containsKey("callPrice") ? user.getIntValue("callPrice") : CallRoutes.CALL_PRICE) > 0);
        p.put("isRegister", register);
        return p;
    }

    private Reply bind(Request r, JSONObject me, String field, String value) {
        Reply refused = useCode(value, "bind", r.str("captcha"));
        if (refused != null) return refused;
        JSONObject owner = find(field, value);
        if (owner != null && owner != me) return Reply.fail(400, "already_bound", value + " is bound to another account");
        me.put(field, value);
        return Reply.ok(null);
    }

    private Reply setPassword(JSONObject user, String password) {
        if (password == null || !PASSWORD.matcher(password).matches()) {
            return Reply.fail(400, "bad_password", "Use 6 to 16 characters with letters and digits");
        }
        user.put("password", hash(user, password));
        return null;
    }

    private String hash(JSONObject user, String password) {
        if (password == null) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] out = digest.digest((user.getString("id") + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- profile and preferences

    private Reply edit(Request r, JSONObject me) {
        if (r.get("gender") != null) {
            int gender = r.integer("gender", -1);
            if (gender != 0 && gender != 1) return Reply.fail(400, "bad_gender", "Choose a gender");
            me.put("gender", gender);
            me.put("likeGender", gender == 1 ? 0 : 1);
            me.put("needSetGender", false);
        }
        if (r.get("likeGender") != null) me.put("likeGender", r.integer("likeGender", 0));
        for (String key : new String[]{"avatar", "birthday", "nickname"}) {
            if (r.str(key) != null) me.put(key, r.str(key));
        }
        if (r.str("likeLanguage") != null) {
            me.put("likeLanguage", r.str("likeLanguage"));
            me.put("needSetLikeLanguage", false);
        }
        if (r.str("likeTag") != null) {
            me.put("likeTag", known(r.str("likeTag"), "USER_TAG"));
            me.put("needSetLikeTag", false);
        }
        if (r.str("likeGenre") != null) {
            me.put("likeGenre", known(r.str("likeGenre"), "LIKE_GENRE"));
            me.put("needSetLikeGenre", false);
        }
        return Reply.ok(profile(me, false));
    }

    private Reply skipPreferences(JSONObject me) {
        me.put("needSetLikeLanguage", false);
        me.put("needSetLikeTag", false);
        me.put("needSetLikeGenre", false);
        return Reply.ok(null);
    }

    private void catalogue(String type, String[] names, int firstId) {
        List<JSONObject> list = store.list("catalogue", type);
        if (!list.isEmpty()) return;
        for (int i = 0; i < names.length; i++) {
            list.add(new JSONObject(true).fluentPut("id", String.valueOf(firstId + i)).fluentPut("name", names[i]));
        }
    }

    /** The ids of the csv that are in the catalogue of the type, as csv. */
    private String known(String ids, String type) {
        Set<String> catalogue = new HashSet<>();
        for (JSONObject tag : store.list("catalogue", type)) catalogue.add(tag.getString("id"));
        StringBuilder out = new StringBuilder();
        for (String id : csv(ids)) {
            if (catalogue.contains(id)) out.append(out.length() == 0 ? "" : ",").append(id);
        }
        return out.toString();
    }

    private Set<String> csv(String value) {
        Set<String> out = new java.util.LinkedHashSet<>();
        if (value != null) {
            for (String v : Arrays.asList(value.split(","))) if (!v.trim().isEmpty()) out.add(v.trim());
        }
        return out;
    }

    /** The app languages the backend offers (value and label). */
    static JSONArray languages() {
        return pairs(LANGUAGES);
    }

    private static JSONArray pairs(String[][] rows) {
        JSONArray out = new JSONArray();
        for (String[] row : rows) out.add(new JSONObject(true).fluentPut("value", row[0]).fluentPut("label", row[1]));
        return out;
    }
}
