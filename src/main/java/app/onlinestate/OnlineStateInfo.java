/*
 * Value holder for an account's session id, net state and online state. The int constructor maps
 * the raw codes through fromValue, and only the online state has a getter.
 */
package app.onlinestate;

import com.fenvanor.nim.event.NetStateCode;
import com.fenvanor.nim.event.OnlineStateCode;

/**
 * 在线状态信息封装类
 */
public class OnlineStateInfo {

    private int sessionId;
    private NetStateCode netState;
    private OnlineStateCode onlineState;

    /**
     * Used by OnlineStateJson.parseStateInfo, where absent fields arrive as 0 and still pass
     * through fromValue.
     */
    public OnlineStateInfo(int sessionId, int netState, int onlineState) {
        this.sessionId = sessionId;
        this.netState = NetStateCode.fromValue(netState);
        this.onlineState = OnlineStateCode.fromValue(onlineState);
    }

    public OnlineStateInfo(int sessionId, NetStateCode netState, OnlineStateCode onlineState) {
        this.sessionId = sessionId;
        this.netState = netState;
        this.onlineState = onlineState;
    }

    public OnlineStateCode getOnlineState() {
        return onlineState;
    }
}
