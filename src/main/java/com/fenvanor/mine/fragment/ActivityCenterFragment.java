/*
 * The activity centre: the app's current activities (the top banners), one picture a row;
 * tapping one opens its page.
 */
package com.fenvanor.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenvanor.common.bean.BannerBean;
import com.fenvanor.common.config.BannerType;
import com.fenvanor.common.help.BannerHelp;

import app.route.AppRouter;
import image.ImageLoader;

/**
 * Builds its view in code with no layout file: a ScrollView wrapping one vertical LinearLayout,
 * with one row added per banner.
 */
public class ActivityCenterFragment extends Fragment {

    public static ActivityCenterFragment getInstance() {
        return new ActivityCenterFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        LinearLayout rows = new LinearLayout(inflater.getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        // Row height is 160dp converted to pixels; at density 2.75 that is 440 px, and the cast
        // drops any fraction.
        int height = (int) (160 * getResources().getDisplayMetrics().density);
        // Banners arrive through a callback after the view has been returned. Rows are then added
        // to that view, so the page is empty until the callback runs and stays empty for an empty
        // list.
        new BannerHelp(this).loadBanners(this, BannerType.BANNER_TOP, list -> {
            for (BannerBean banner : list) {
                ImageView row = new ImageView(rows.getContext());
                row.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.load(rows.getContext(), banner.logo, row);
                row.setOnClickListener(v -> {
                    // A row whose siteUrl_ is null or empty still takes taps but opens nothing.
                    if (banner.siteUrl_ != null && !banner.siteUrl_.isEmpty()) AppRouter.openWebView(banner.siteUrl_);
                });
                rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        });
        return scroll;
    }
}
