/*
 * The chat side of the signed-in session. On logout it drops what chat kept about other users
 * (their cached IM profiles), so the next account starts with none of them.
 */
package chat;

import android.content.Context;

import com.netease.nim.uikit.impl.cache.NimUserInfoCache;

public class ChatManager {

    private static volatile ChatManager instance;

    private ChatManager() {
    }

    /**
     * One manager for the process; the context is that of the caller (any will do).
     */
    public static ChatManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) instance = new ChatManager();
            }
        }
        return instance;
    }

    public void logout() {
        NimUserInfoCache.getInstance().clear();
    }
}
