/*
 * Whether the app can reach its backend now, asked by lists before they load: without a network
 * connection they show their "unavailable" view at once.
 */
package status;

import http.HttpClient;

public final class AppStatus {
    private static final AppStatus INSTANCE = new AppStatus();

    private AppStatus() {
    }

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return HttpClient.isNetworkAvailable();
    }
}
