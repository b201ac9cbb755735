/*
 * Shows, hides and toggles the soft keyboard for a view. A null view falls back to the focused
 * view of the activity, and hiding with no view at all does nothing. Each action has three names,
 * as the pages call it (show, showKeyboard, showSoftKeyboard, ...).
 */
package action;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * All nine public methods take a context and a view; the six named variants only forward to show,
 * hide or toggle, so changes to behaviour belong in those three.
 */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    /**
     * A null context yields a null manager, and each caller treats a null manager as a reason to
     * do nothing.
     */
    private static InputMethodManager manager(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * A passed view always wins; otherwise only an Activity gives a fallback, its focused view,
     * which is itself null when nothing has focus.
     */
    private static View target(Context context, View view) {
        if (view != null) return view;
        if (context instanceof Activity) return ((Activity) context).getCurrentFocus();
        return null;
    }

    public static void show(Context context, View view) {
        View v = target(context, view);
        // The manager comes from the view's own context when there is a view, so the passed
        // context only matters when no view is found.
        InputMethodManager imm = manager(v != null ? v.getContext() : context);
        if (v == null || imm == null) return;
        // Focus is requested first so that the view asking for the keyboard is the one that will
        // take input.
        v.requestFocus();
        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hide(Context context, View view) {
        View v = target(context, view);
        InputMethodManager imm = manager(v != null ? v.getContext() : context);
        if (v == null || imm == null) return;
        // Hiding goes by the window token, so any view in the window can close the keyboard.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void toggle(Context context, View view) {
        View v = target(context, view);
        InputMethodManager imm = manager(v != null ? v.getContext() : context);
        // Unlike show and hide, a missing view does not stop this, because toggleSoftInput needs
        // no view; only a missing manager does.
        if (imm == null) return;
        if (v != null) v.requestFocus();
        imm.toggleSoftInput(0, 0);
    }

    public static void showKeyboard(Context context, View view) {
        show(context, view);
    }

    public static void hideKeyboard(Context context, View view) {
        hide(context, view);
    }

    public static void toggleSoftInput(Context context, View view) {
        toggle(context, view);
    }

    public static void showSoftKeyboard(Context context, View view) {
        show(context, view);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hide(context, view);
    }

    public static void toggleSoftKeyboard(Context context, View view) {
        toggle(context, view);
    }
}
