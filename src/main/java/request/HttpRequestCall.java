/*
 * The chained form of a request: HttpClient.with(owner).api(builder), optional loading and
 * error-toast flags, then request(callback) to send it in the background, or execute(type) to
 * send it on the calling (worker) thread and return the parsed reply.
 */
package request;

import androidx.lifecycle.LifecycleOwner;

import com.fenvanor.common.http.model.HttpData;

import java.io.IOException;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import httpmodel.TypeReference;
import okhttp3.Call;
import okhttp3.Response;

public class HttpRequestCall {
    private final LifecycleOwner owner;
    private HttpRequestBuilder builder;
    private boolean showLoading;
    private boolean showErrorToast = true;

    public HttpRequestCall(LifecycleOwner owner) {
        this.owner = owner;
    }

    public HttpRequestCall api(HttpRequestBuilder builder) {
        this.builder = builder;
        return this;
    }

    /** A request for a path of the backend, read as it is. */
    public HttpRequestCall path(String path) {
        return new HttpGetRequest(owner).api(HttpRequestBuilder.create(path));
    }

    /** Sends body as the whole JSON body. */
    public HttpRequestCall json(String body) {
        builder.setJson(body);
        return this;
    }

    public HttpRequestCall showLoading(boolean show) {
        this.showLoading = show;
        return this;
    }

    public HttpRequestCall showErrorToast(boolean show) {
        this.showErrorToast = show;
        return this;
    }

    public <T> Call request(RequestCallback2<T> callback) {
        return HttpClient.request(owner, builder, showLoading, showErrorToast, callback);
    }

    public <T> Call request(RequestCallback2<T> callback, boolean showLoading) {
        return showLoading(showLoading).request(callback);
    }

    /** Sends the request on this thread; a transport error or an unreadable reply throws. */
    @SuppressWarnings("unchecked")
    public <T> T execute(TypeReference<T> type) throws IOException {
        Call call = HttpClient.okHttp().newCall(HttpClient.buildRequest(builder));
        try (Response response = call.execute()) {
            String body = response.body() == null ? "" : response.body().string();
            Object parsed = HttpClient.parse(body, type.getType());
            if (parsed instanceof HttpData) {
                ((HttpData<?>) parsed).httpUrl = call.request().url().toString();
            }
            return (T) parsed;
        }
    }
}
