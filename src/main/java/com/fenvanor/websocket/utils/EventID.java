/*
 * Ids of the events that travel on app.events.EventBus. Most come from the realtime socket:
 * ImsWebSocketClient turns a pushed frame {"cmd", "data", "pushId"} into the id paired with its
 * cmd and posts the data as a string (JSON unless noted). The others are posted inside the app.
 */
package com.fenvanor.websocket.utils;

public enum EventID {
    /** The socket finished its handshake; data is empty. */
    SOCKET_CONNECTED,
    /** Writing to the socket failed at once; data is null. */
    SEND_ERROR_UPDATA,
    /** cmd 81: a user to add to the home TV wall (TvWallUserBean). */
    TV_WALL_DATA,
    /** cmd 82: a floating user notice. */
    USER_FLOAT_DATA,
    /** cmd 84: visitors and fans changed (VisitorMsgData: eventType 0/1/2, id, counts). */
    FAS_UPDATA,
    /** cmd 85: a task-center bonus to show (TaskCenterBean). */
    TASK_CENTER,
    /** cmd 86: someone liked a moment; the discover badge refreshes. */
    MOMENTS_LIKE,
    /** cmd 88: a tacit question for the open chat (TacitQuestionEventBean). */
    MSG_TACIT_QUESTION,
    /** cmd 89: a floating coin notice. */
    MONEY_FLOAT_DATA,
    /** cmd 90: the daily sign-in data. */
    MSG_SIGN_IN_DATA,
    /** cmd 64: quick matching failed on the server (WsResponeMsgBean, msg shown as a toast). */
    MSG_QUICK_MATCH_ERROR,
    /** cmd 91: a chat guide for the open chat. */
    MSG_CHAT_GUIDE,
    /** cmd 92: hide the chat phrases of the open chat. */
    HIDE_CHAT_PHRASES,
    /** In-app: the user's gender changed; data is the gender number. */
    GENDER_UPDATA,
    /** In-app: a one-to-one call starts while a live room is open (call message JSON). */
    LIVE_CALLP2P_START,
    /** In-app: a one-to-one call invite arrives while a live room is open (raw call content). */
    LIVE_CALLP2P_IN,
    /** In-app: the peer hung up the one-to-one call. */
    LIVE_CALLP2P_HANGUP,
    /** In-app: the live room must close for a one-to-one call. */
    LIVE_CALLP2P_CLOSEROOM
}
