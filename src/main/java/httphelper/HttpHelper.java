/*
 * Sends one backend request, with or without the loading dialog.
 */
package httphelper;

import androidx.lifecycle.LifecycleOwner;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import okhttp3.Call;
import request.HttpRequestBuilder;

public final class HttpHelper {
    private HttpHelper() {
    }

    public static <T> Call request(LifecycleOwner owner, HttpRequestBuilder builder, boolean showLoading,
                                   RequestCallback2<T> callback) {
        // Passes through with no tag and with the failure toast on.
        return HttpClient.request(owner, builder, showLoading, callback);
    }
}
