/*
 * Stand-in for the TikTok SDK's file store (not served): made with the client key, keeps nothing.
 */
package app.sdk.store;

import android.content.Context;

public class FileStore {
    public FileStore(Context context, String clientKey) {
    }
}
