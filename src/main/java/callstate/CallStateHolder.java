/*
 * Process-wide flag: whether a call's media is joined right now.
 */
package callstate;

public final class CallStateHolder {

    private static final CallStateHolder INSTANCE = new CallStateHolder();

    private volatile boolean inCall;

    private CallStateHolder() {
    }

    public static CallStateHolder getInstance() {
        return INSTANCE;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }

    public boolean isInCall() {
        return inCall;
    }
}
