/*
 * Stand-in for the app's backend: one request as the routes see it (method, path, headers,
 * parameters from the query and the JSON or form body, uploaded files).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    public String method;
    public String path;
    public final Map<String, String> headers = new HashMap<>();
    public final JSONObject params = new JSONObject(new LinkedHashMap<>());
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();

    public String token() {
        return headers.get("authorization");
    }

    public Object get(String key) {
        return params.get(key);
    }

    public String str(String key) {
        Object v = params.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public int integer(String key, int fallback) {
        Object v = params.get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        try {
            return v == null ? fallback : Integer.parseInt(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
