/*
 * Fragment base that adds a title bar built from the fragment's root view, sends title bar clicks
 * to TitleBarUtils or goBack, and applies ImmersionBar styling once the view exists. The title bar
 * is first requested in onViewCreated, because it is built from getView().
 */
package com.fenvanor.common.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvanor.ui.titlebar.TitleBar;
import com.gyf.immersionbar.ImmersionBar;

import delegate.TitleBarHost;
import delegate.TitleBarUtils;

public abstract class TitleBarFragment extends AppFragment implements TitleBarHost {

    private TitleBar titleBar;

    private boolean immersionEnabled = true;

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        if (!isTitleBarEnabled()) return null;
        // Until isLoaded() becomes true, every call rebuilds the title bar from the current view;
        // after that, the first non-null result is kept. If getView() is still null, null is
        // passed to createTitleBar.
        if (titleBar == null || !isLoaded())
            titleBar = createTitleBar((ViewGroup) getView());
        return titleBar;
    }

    @Override
    public TitleBar createTitleBar(ViewGroup parent) {
        return TitleBarUtils.createTitleBar(this, parent);
    }

    @Override
    public void onTitleBarRightClick(TitleBar titleBar) {
        TitleBarUtils.onTitleBarRightClick(this, titleBar);
    }


    @Override
    public void onTitleBarLeftClick(TitleBar titleBar) {
        TitleBarUtils.onTitleBarLeftClick(this, titleBar);
    }

    @Override
    public void onTitleBarBackClick(TitleBar titleBar) {
        // When canGoBack returns false, back clicks are ignored.
        if (canGoBack()) goBack();
    }

    /** A page without a title bar returns false. */
    protected boolean isTitleBarEnabled() {
        return true;
    }

    public boolean canGoBack() {
        return true;
    }

    @Override
    protected void initData() {
    }

    protected boolean isLightStatusBar() {
        return true;
    }

    protected boolean isImmersionEnabled() {
        return immersionEnabled;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getTitleBar() != null) getTitleBar().setOnTitleBarListener(this);
        // The immersion flag is read at view creation; the title bar, when present, is also passed
        // to ImmersionBar.
        if (isImmersionEnabled()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(isLightStatusBar())
                    .init();
            if (getTitleBar() != null) ImmersionBar.setTitleBar(this, getTitleBar());
        }
    }
}
