/*
 * Connection events of one RTC room or channel: login failures, bans, token renewal and expiry.
 * Every method is optional.
 */
package roomevent;

public interface RoomConnectListener {

    default void onRtcError(int stateCode) {}

    default void onLoginRoomFailed(String roomId, int stateCode) {}

    default void onConnectBannedByServer(String roomID) {}

    default void onConnectRtcFail(String roomId) {}

    /** The token runs out soon: fetch a new one and renew it. */
    default void onTokenWillExpire(String roomId) {}

    default void onTokenExpired() {}

    /** A token is needed to (re)join; loginSuccess tells whether the login itself went through. */
    default void onRequestToken(boolean loginSuccess, String token) {}

    default void onLoginError(int loginMsg) {}

    default void onRoomError(String roomId, int errorCode) {}

    default void onRoomDisconnected(String roomId) {}
}
