/*
 * Which start pop-up of the main screen is up (0 = none), so two are never shown at once.
 */
package popup;

public final class PopupState {
    public static int current = 0;

    private PopupState() {
    }
}
