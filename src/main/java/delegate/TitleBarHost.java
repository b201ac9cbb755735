/*
 * A page (activity or fragment) that owns a TitleBar. Taps on the bar arrive through the
 * TitleBarListener methods and are handed on: left to onTitleBarLeftClick, right to
 * onTitleBarRightClick. TitleBarUtils turns those into onTitleBarBackClick and onTitleBarAction,
 * so a page overrides whichever level it needs.
 */
package delegate;

import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.fenvanor.ui.titlebar.TitleBar;

import titlebar.TitleBarListener;

public interface TitleBarHost extends TitleBarListener {

    @Nullable
    TitleBar getTitleBar();

    /**
     * Finds the page's title bar under parent; null when there is none.
     */
    @Nullable
    TitleBar createTitleBar(ViewGroup parent);

    void onTitleBarLeftClick(TitleBar titleBar);

    void onTitleBarRightClick(TitleBar titleBar);

    /**
     * What a tap on the back icon does; pages go back here.
     */
    void onTitleBarBackClick(TitleBar titleBar);

    /**
     * What a tap on the right text or icon does; nothing unless the page overrides it.
     */
    default void onTitleBarAction(TitleBar titleBar) {
    }

    @Override
    default void onLeftClick(TitleBar titleBar) {
        onTitleBarLeftClick(titleBar);
    }

    @Override
    default void onRightClick(TitleBar titleBar) {
        onTitleBarRightClick(titleBar);
    }

    /**
     * Sets the text on the right of the page's title bar; nothing happens without a bar.
     */
    default void setRightTitle(@Nullable CharSequence text) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) titleBar.setRightTitle(text);
    }

    default void setRightTitle(@StringRes int id) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) titleBar.setRightTitle(titleBar.getContext().getString(id));
    }

    default void setRightIcon(@DrawableRes int id) {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) titleBar.setRightIcon(id);
    }
}
