/*
 * Keeps a page's content above the soft keyboard in full-screen pages, where the window does not
 * resize: the content view's height follows the visible part of the window.
 */
package util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class ContentViewHelper {
    private ContentViewHelper() {
    }

    /** Does nothing without a content view. */
    public static void attach(View contentView, Activity activity) {
        if (contentView == null || activity == null) {
            return;
        }
        int[] lastVisible = {0};
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            int visible = r.bottom;
            if (visible == lastVisible[0] || visible <= 0) {
                return;
            }
            lastVisible[0] = visible;
            View root = contentView.getRootView();
            int full = root.getHeight();
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp == null) {
                return;
            }
            // A keyboard covers more than a quarter of the screen; anything less is system bars.
            lp.height = full - visible > full / 4 ? visible : ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.requestLayout();
        });
    }
}
