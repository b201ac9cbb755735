/*
 * Default click handling of a page: a tap on anything but a text field ends text entry, so the
 * soft keyboard goes away. Pages call it under four names (onClick, handleClick, handle,
 * dispatchClick) from their own onClick.
 */
package action;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public final class ClickDelegate {

    private ClickDelegate() {
    }

    public static void onClick(Context host, View view) {
        if (view == null || view instanceof EditText) return;
        KeyboardHelper.hide(host, null);
    }

    public static void handleClick(Context host, View view) {
        onClick(host, view);
    }

    public static void handle(Context host, View view) {
        onClick(host, view);
    }

    public static void dispatchClick(Context host, View view) {
        onClick(host, view);
    }
}
