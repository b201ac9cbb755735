/*
 * The cookies the backend sets, kept in the application's one cookie store
 * (CommonApplication.getCookieHandler, shared with the web pages): it is the HTTP client's cookie
 * jar, and getCookie(url) gives the address of the app's websocket that the server hands out in
 * its "ims" cookie (empty when it gave none).
 */
package cookie;

import android.content.Context;

import com.fenvanor.common.CommonApplication;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class CookieHelper implements CookieJar {
    public static final String SOCKET_COOKIE = "ims";

    private static final CookieHelper INSTANCE = new CookieHelper();

    private CookieHelper() {
    }

    public static CookieHelper getInstance(Context context) {
        return INSTANCE;
    }

    public static CookieHelper getInstance() {
        return INSTANCE;
    }

    /** The websocket address the server set for the host of this url, or "". */
    public String getCookie(String url) {
        if (url == null) return "";
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return "";
        for (Cookie cookie : loadForRequest(httpUrl)) {
            if (SOCKET_COOKIE.equals(cookie.name())) return cookie.value();
        }
        return "";
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        CookieHandler handler = CommonApplication.getCookieHandler();
        List<String> headers = new ArrayList<>();
        for (Cookie cookie : cookies) headers.add(cookie.toString());
        Map<String, List<String>> map = new HashMap<>();
        map.put("Set-Cookie", headers);
        try {
            handler.put(url.uri(), map);
        } catch (IOException ignored) {
            // the in-memory store does not fail
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        CookieHandler handler = CommonApplication.getCookieHandler();
        Map<String, List<String>> found;
        try {
            found = handler.get(url.uri(), Collections.emptyMap());
        } catch (IOException e) {
            return Collections.emptyList();
        }
        List<Cookie> cookies = new ArrayList<>();
        for (List<String> values : found.values()) {
            for (String header : values) {
                for (String pair : header.split(";\\s*")) {
                    int eq = pair.indexOf('=');
                    if (eq <= 0) continue;
                    cookies.add(new Cookie.Builder().name(pair.substring(0, eq).trim())
                            .value(unquote(pair.substring(eq + 1).trim())).domain(url.host()).build());
                }
            }
        }
        return cookies;
    }

    private static String unquote(String value) {
        return value.length() > 1 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
    }
}
