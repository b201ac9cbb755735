/*
 * Headers sent with every backend request: the sign-in token (Authorization), the language and
 * the device. Sign-in adds the token with addHeader; after a restart the token stored at sign-in
 * is sent until a new one is added.
 */
package api;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import auth.AuthStore;

public final class HeaderManager {
    public static final String AUTHORIZATION = "Authorization";
    private static final HeaderManager INSTANCE = new HeaderManager();

    private final Map<String, String> headers = new LinkedHashMap<>();

    private HeaderManager() {
    }

    public static HeaderManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addHeader(String name, String value) {
        if (name == null) return;
        if (value == null) headers.remove(name);
        else headers.put(name, value);
    }

    public synchronized void removeHeader(String name) {
        headers.remove(name);
    }

    /** The token of the signed-in user (added, else stored at an earlier sign-in), or null. */
    public synchronized String currentToken() {
        String token = headers.get(AUTHORIZATION);
        return token != null ? token : AuthStore.getInstance().getToken(AUTHORIZATION);
    }

    /** The headers of the next request: the stored ones plus language and device. */
    public synchronized Map<String, String> getHeaders() {
        Map<String, String> all = new LinkedHashMap<>();
        all.put("language", Locale.getDefault().getLanguage());
        all.put("device", Build.MODEL == null ? "android" : Build.MODEL);
        all.put("platform", "android");
        all.putAll(headers);
        String token = currentToken();
        if (token == null || token.isEmpty()) all.remove(AUTHORIZATION);
        else all.put(AUTHORIZATION, token);
        return all;
    }
}
