/*
 * The shared title bar work of the page bases: finding a page's TitleBar in its view tree,
 * routing left and right taps to the host's back and action hooks, and colouring the bar.
 */
package delegate;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fenvanor.ui.titlebar.TitleBar;

public final class TitleBarUtils {

    private TitleBarUtils() {
    }

    /**
     * Searches parent and its children depth first and returns the first TitleBar; null when the
     * parent is null or holds none.
     */
    @Nullable
    public static TitleBar createTitleBar(TitleBarHost host, @Nullable ViewGroup parent) {
        if (parent == null) return null;
        if (parent instanceof TitleBar) return (TitleBar) parent;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TitleBar) return (TitleBar) child;
            if (child instanceof ViewGroup) {
                TitleBar found = createTitleBar(host, (ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static void onTitleBarLeftClick(TitleBarHost host, TitleBar titleBar) {
        host.onTitleBarBackClick(titleBar);
    }

    public static void onTitleBarRightClick(TitleBarHost host, TitleBar titleBar) {
        host.onTitleBarAction(titleBar);
    }

    public static void setTitleBarDrawable(TitleBarHost host, @Nullable Drawable drawable) {
        TitleBar titleBar = host.getTitleBar();
        if (titleBar != null) titleBar.setBackground(drawable);
    }

    public static void setTitleBarColor(TitleBarHost host, int color) {
        TitleBar titleBar = host.getTitleBar();
        if (titleBar != null) titleBar.setBackgroundColor(color);
    }

    /**
     * Takes a colour or a drawable resource; either becomes the bar's background.
     */
    public static void setTitleBarColorRes(TitleBarHost host, int id) {
        TitleBar titleBar = host.getTitleBar();
        if (titleBar != null) titleBar.setBackground(ContextCompat.getDrawable(titleBar.getContext(), id));
    }
}
