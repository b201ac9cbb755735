/*
 * Keeps request tokens (such as the Authorization header value) in SharedPreferences, by name.
 */
package auth;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppContext;

/**
 * Stores named tokens in the private "auth_store" SharedPreferences through one shared instance;
 * saves and removals use apply, so they are written to disk in the background. A name never saved,
 * or removed, reads back as null.
 */
public final class AuthStore {

    private static final AuthStore INSTANCE = new AuthStore();

    private AuthStore() {
    }

    public static AuthStore getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call, so AppContext must be ready before any token is read or written.
     */
    private SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences("auth_store", Context.MODE_PRIVATE);
    }

    public void saveToken(String name, String token) {
        prefs().edit().putString(name, token).apply();
    }

    public String getToken(String name) {
        return prefs().getString(name, null);
    }

    public void removeToken(String name) {
        prefs().edit().remove(name).apply();
    }
}
