/*
 * Builds backend requests: a plain one for a path, or one whose body starts from a JSON object
 * (its fields become the request's fields); more fields are added with addHttpParams.
 */
package httpapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import request.HttpRequestBuilder;

public class HttpRequestApi extends HttpRequestBuilder {

    protected HttpRequestApi(String path) {
        super(path);
    }

    public static HttpRequestApi build(String path) {
        return new HttpRequestApi(path);
    }

    public static HttpRequestApi buildWithJson(String path, String json) {
        HttpRequestApi api = new HttpRequestApi(path);
        if (json != null && !json.isEmpty()) {
            JSONObject object = JSON.parseObject(json);
            if (object != null) {
                api.params(object);
            }
        }
        return api;
    }

    public HttpRequestApi addHttpParams(Map<String, ?> values) {
        params(values);
        return this;
    }
}
