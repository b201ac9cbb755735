/*
 * Stand-in for the TikTok SDK's config store (not served): made with the client key, keeps nothing.
 */
package app.sdk.config;

import android.content.Context;

public class ConfigStore {
    public ConfigStore(Context context, String clientKey) {
    }
}
