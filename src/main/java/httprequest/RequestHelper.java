/*
 * Posts one backend request, with or without the loading dialog.
 */
package httprequest;

import androidx.lifecycle.LifecycleOwner;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import okhttp3.Call;
import request.HttpRequestBuilder;

public final class RequestHelper {
    private RequestHelper() {
    }

    /**
     * Passes all four arguments unchanged to HttpClient.request and returns the Call it gives
     * back, so a caller can keep it; showLoading, owner and callback are only forwarded here.
     */
    public static <T> Call post(LifecycleOwner owner, HttpRequestBuilder builder, boolean showLoading,
                                RequestCallback2<T> callback) {
        return HttpClient.request(owner, builder, showLoading, callback);
    }
}
