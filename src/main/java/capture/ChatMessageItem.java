/*
 * Told the size of the first local camera frame, so a view can fit the picture it shows.
 */
package capture;

public interface ChatMessageItem {
    void onFirstCapturedFrame(int width, int height);

    /** The capture went quiet (no frames for now); optional. */
    default void onPanelIdle() {
    }
}
