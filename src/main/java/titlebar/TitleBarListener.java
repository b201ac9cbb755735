/*
 * Receives the taps on a TitleBar: the back icon on the left, the title in the middle and the
 * text or icon on the right. Each method does nothing unless overridden.
 */
package titlebar;

import com.fenvanor.ui.titlebar.TitleBar;

public interface TitleBarListener {

    default void onLeftClick(TitleBar titleBar) {
    }

    default void onTitleClick(TitleBar titleBar) {
    }

    default void onRightClick(TitleBar titleBar) {
    }
}
