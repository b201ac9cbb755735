/*
 * Hears when a call starts or ends; the call service tells every registered listener.
 */
package call;

public interface CallStateListener {

    default void onCallStateChanged(boolean isCallOn) {
    }
}
