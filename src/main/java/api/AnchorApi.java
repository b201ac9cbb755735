/*
 * Backend calls of the home lists: one page of users from an anchor-list path (recommended,
 * newcomers, hot), filtered by the gender channel. The reply is read as a RecommenListdBean page
 * and handed to the caller's onExtra with the path as tag; failures go to its failure callbacks.
 * A caller that is a LifecycleOwner (a page) owns the request, so it drops with the page.
 */
package api;

import androidx.lifecycle.LifecycleOwner;

import com.fenvanor.common.http.model.HttpData;
import com.fenvanor.home.bean.RecommenListdBean;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

public final class AnchorApi {
    private AnchorApi() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void loadAnchorList(String path, int page, int size, boolean showLoading, int channel, RequestCallback2 callback) {
        HttpRequestBuilder builder = HttpRequestBuilder.create(path)
                .param("page.current", page).param("page.size", size).param("channel", channel);
        send(builder, path, showLoading, callback);
    }

    @SuppressWarnings("rawtypes")
    public static void requestHots(String path, int page, int size, boolean showLoading, RequestCallback2 callback) {
        send(HttpRequestBuilder.create(path).param("page.current", page).param("page.size", size), path, showLoading, callback);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void send(HttpRequestBuilder builder, String path, boolean showLoading, RequestCallback2 callback) {
        LifecycleOwner owner = callback instanceof LifecycleOwner ? (LifecycleOwner) callback : null;
        HttpClient.request(owner, builder, path, showLoading, new RequestCallback2<HttpData<RecommenListdBean>>() {
            @Override
            public void onExtra(HttpData<RecommenListdBean> data, Object tag) {
                callback.onExtra(data, tag);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }

            @Override
            public void onFailureWithData(int code, String message, HttpData<RecommenListdBean> data) {
                callback.onFailure(code, message);
            }
        });
    }
}
