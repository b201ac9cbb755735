/*
 * Answer of a first-chat greeting (FirstChatService). onStart hears the request go out; onSuccess
 * gets the greeted user and the greeting type. A refused greeting reaches onFail with the user's coins and the coins it needs
 * (the paid first chat); any other failure reaches onFailure (message, code) and onFailed (user,
 * code), so callers implement the form they read.
 */
package chat;

public interface FirstChatCallback {
    default void onStart(String userId, int type) {
    }

    void onSuccess(String userId, int type);

    default void onFail(String myCoinNum, int needCoin) {
    }

    default void onFailure(String message, int code) {
    }

    default void onFailed(String userId, int errorCode) {
    }
}
