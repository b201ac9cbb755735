/*
 * Shows the backend's activity ad of one banner type in a screen's frame: the banners of the type
 * in a banner view (a tap opens the banner's link), with a close button when closable. Closing
 * hides the frame and tells the listener. Loaded when the owner is created, so with the owner's
 * lifecycle; with no banner of the type the frame stays empty.
 */
package com.fenvanor.common.plugin;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.fenvanor.common.bean.BannerBean;
import com.fenvanor.common.config.BannerType;
import com.fenvanor.common.help.BannerHelp;
import com.youth.banner.Banner;

import java.util.List;

public class AppActivityAdPlugin implements DefaultLifecycleObserver {
    private final LifecycleOwner owner;
    private final ViewGroup container;
    private final BannerType type;
    private final boolean closable;
    private final OnAdCloseListener listener;
    private boolean loaded;

    public AppActivityAdPlugin(LifecycleOwner owner, ViewGroup container, BannerType type, boolean closable, OnAdCloseListener listener) {
        this.owner = owner;
        this.container = container;
        this.type = type;
        this.closable = closable;
        this.listener = listener;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner source) {
        load();
    }

    @Override
    public void onStart(@NonNull LifecycleOwner source) {
        load();
    }

    private void load() {
        if (loaded) return;
        loaded = true;
        new BannerHelp(owner).loadBanners(owner, type, this::show);
    }

    private void show(List<BannerBean> list) {
        if (list == null || list.isEmpty() || container == null) return;
        container.removeAllViews();
        Banner banner = new Banner(container.getContext());
        container.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new BannerHelp(owner).showBanner(container.getContext(), list, banner);
        if (closable) {
            ImageView close = new ImageView(container.getContext());
            close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            close.setOnClickListener(v -> {
                container.removeAllViews();
                container.setVisibility(android.view.View.GONE);
                if (listener != null) listener.onClose();
            });
            container.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
        container.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner source) {
        if (container != null) container.removeAllViews();
    }
}
