/*
 * Search requests of the search screen (groups, people, liked users, a page at a time) and a
 * log line for request tracing.
 */
package http;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import app.http.callback.RequestCallback2;
import request.HttpRequestBuilder;

public final class HttpRequestManager {
    /**
     * Each search asks for a page of this many results.
     */
    public static final int PAGE_SIZE = 20;

    private HttpRequestManager() {
    }

    private static HttpRequestBuilder search(String path, int page, String keyword) {
        // Every search sends page, size and keyword; the page number is passed through unchanged.
        return HttpRequestBuilder.create(path).param("page", page).param("size", PAGE_SIZE).param("keyword", keyword);
    }

    /**
     * Group search also sends the type; the three searches differ only in their path.
     */
    public static <T> void searchGroups(LifecycleOwner o, int page, String keyword, int type, RequestCallback2<T> cb) { HttpClient.request(o, search("/im/group/search", page, keyword).param("type", type), cb); }
    public static <T> void searchPersons(LifecycleOwner o, int page, String keyword, RequestCallback2<T> cb) { HttpClient.request(o, search("/user/user/search", page, keyword), cb); }
    public static <T> void searchFriends(LifecycleOwner o, int page, String keyword, RequestCallback2<T> cb) { HttpClient.request(o, search("/user/follow/search", page, keyword), cb); }

    public static void log(String message) {
        // A null message is logged as the text "null".
        Log.d("HttpRequest", String.valueOf(message));
    }
}
