package app.callbacks;

/**
 * Interface for toggle status callback.
 *
 */
public interface ToggleCallback {
    /**
     * Called when a toggle state is received.
     *
     * @param name  The name of the toggle.
     * @param enabled The state of the toggle.
     */
    void onToggle(String name, boolean enabled);
}
