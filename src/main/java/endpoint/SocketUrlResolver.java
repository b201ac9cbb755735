/*
 * Works out the address of the app's websocket from the backend's HTTP address after sign-in: the
 * setting fenvanor.ws.url when given; otherwise the same host over ws (wss for https) on the port
 * of the setting fenvanor.ws.port. With neither setting there is no websocket to reach and resolve
 * answers null.
 */
package endpoint;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public final class SocketUrlResolver {
    public static final String URL_KEY = "fenvanor.ws.url";
    public static final String PORT_KEY = "fenvanor.ws.port";
    private static final String PATH = "/ws";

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
        String url = System.getProperty(URL_KEY);
        if (TextUtils.isEmpty(url)) {
            String port = System.getProperty(PORT_KEY);
            if (TextUtils.isEmpty(port) || TextUtils.isEmpty(httpUrl)) return null;
            Uri uri = Uri.parse(httpUrl);
            if (TextUtils.isEmpty(uri.getHost())) return null;
            String scheme = "https".equals(uri.getScheme()) ? "wss" : "ws";
            url = scheme + "://" + uri.getHost() + ":" + port + PATH;
        }
        return url;
    }
}
