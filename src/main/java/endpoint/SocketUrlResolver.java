/*
 * Works out the address of the app's websocket from the backend's HTTP address after sign-in: the
 * address the server handed out for that host in its "ims" cookie, as CookieHelper keeps it (the
 * same one the main screen connects to). With no such cookie there is no websocket to reach and
 * resolve answers null.
 */
package endpoint;

import android.content.Context;
import android.text.TextUtils;

import cookie.CookieHelper;

public final class SocketUrlResolver {

    private static volatile SocketUrlResolver instance;

    private SocketUrlResolver() {
    }

    public static SocketUrlResolver get(Context context) {
        if (instance == null) {
            synchronized (SocketUrlResolver.class) {
                if (instance == null) instance = new SocketUrlResolver();
            }
        }
        return instance;
    }

    public String resolve(String httpUrl) {
        String url = CookieHelper.getInstance().getCookie(httpUrl);
        return TextUtils.isEmpty(url) ? null : url;
    }
}
