/*
 * Stand-in for the moderation service the chat asks before a message goes out, and for the
 * backend's moderation settings. /user/risk/getConfigList answers which checks are on (Store list
 * "moderation", "config"). The checks (the service's paths, which the app reaches on this machine
 * through its moderation setting) decide from the word list kept in the Store ("moderation",
 * "words"): a text (/text/v4), a picture (/image/v4, its bytes read as text) or a voice message
 * (/v2/saas/anti_fraud/audio, answered later through query_audio by its btId) that holds a
 * listed word, in any case, is REJECT; any other is PASS. Answers have the service's own form
 * (code 1100 done, riskLevel, requestId, btId), not the backend's envelope.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

final class ModerationRoutes {
    static final String OWNER = "moderation";

    private ModerationRoutes() {
    }

    static void install(Routes routes, Store store) {
        for (String word : new String[]{"scam", "fraud", "nude"}) store.list(OWNER, "words").add(new JSONObject().fluentPut("word", word));
        store.list(OWNER, "config").add(new JSONObject(true).fluentPut("text", 1).fluentPut("textService", 0)
                .fluentPut("img", 1).fluentPut("audio", 1).fluentPut("textRiskType", "ALL"));
        routes.on("/user/risk/getConfigList", (r, me) -> Reply.ok(store.list(OWNER, "config").get(0)));
        routes.onOpen("/text/v4", (r, me) -> verdict(store, data(r).getString("text"), null));
        routes.onOpen("/image/v4", (r, me) -> verdict(store, decode(data(r).getString("img")), null));
        routes.onOpen("/v2/saas/anti_fraud/audio", (r, me) -> {
            String btId = r.str("btId");
            String level = level(store, decode(data(r).getString("content")));
            store.list(OWNER, "audio").add(new JSONObject().fluentPut("btId", btId).fluentPut("riskLevel", level));
            return Reply.raw(new JSONObject(true).fluentPut("code", 1100).fluentPut("requestId", "a" + store.nextId()).fluentPut("btId", btId));
        });
        routes.onOpen("/v2/saas/anti_fraud/query_audio", (r, me) -> {
            for (JSONObject audio : store.list(OWNER, "audio")) {
                if (audio.getString("btId").equals(r.str("btId"))) return verdict(store, null, audio.getString("riskLevel"));
            }
            return Reply.raw(new JSONObject().fluentPut("code", 1902));
        });
    }

    private static JSONObject data(Request r) {
        Object data = r.get("data");
        return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
    }

    private static String decode(String base64) {
        if (base64 == null) return "";
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String level(Store store, String content) {
        String text = content == null ? "" : content.toLowerCase(Locale.ROOT);
        List<JSONObject> words = store.list(OWNER, "words");
        for (JSONObject word : words) {
            if (text.contains(word.getString("word").toLowerCase(Locale.ROOT))) return "REJECT";
        }
        return "PASS";
    }

    private static Reply verdict(Store store, String content, String level) {
        return Reply.raw(new JSONObject(true).fluentPut("code", 1100).fluentPut("requestId", "r" + store.nextId())
                .fluentPut("riskLevel", level != null ? level : level(store, content)));
    }
}
