/*
 * Describes one backend request: the path (relative to HttpsConfig's host, or a full address)
 * and its parameters, which HttpClient sends as a JSON body (or a JSON body given whole).
 */
package request;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestBuilder {
    private final String path;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String json;

    protected HttpRequestBuilder(String path) {
        this.path = path;
    }

    public static HttpRequestBuilder create(String path) {
        return new HttpRequestBuilder(path);
    }

    public HttpRequestBuilder params(Map<String, ?> values) {
        if (values != null) params.putAll(values);
        return this;
    }

    public HttpRequestBuilder param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /** A JSON body given whole, sent in place of the parameters. */
    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return path + " " + params;
    }
}
