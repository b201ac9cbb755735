/*
 * Backend calls that change the signed-in user's own profile from their user page: a new avatar
 * (the uploaded picture's address) and new album photos (their addresses, comma-separated).
 */
package profile;

import androidx.lifecycle.LifecycleOwner;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

public final class ProfileApi {
    private ProfileApi() {
    }

    public static <T> void updateAvatar(LifecycleOwner o, String avatar, RequestCallback2<T> cb) {
        HttpClient.request(o, HttpRequestBuilder.create("/user/user/edit").param("avatar", avatar), true, cb);
    }

    public static <T> void uploadAlbum(LifecycleOwner o, String urls, RequestCallback2<T> cb) {
        HttpClient.request(o, HttpRequestBuilder.create("/user/photo/add").param("urls", urls), true, cb);
    }
}
