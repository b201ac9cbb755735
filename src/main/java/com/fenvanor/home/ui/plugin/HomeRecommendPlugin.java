/*
 * Shows banner entries in an auto-scrolling carousel and opens a tapped entry's site URL as a web
 * page. Playback follows the host lifecycle: it starts in initView and onResume, stops in onPause,
 * and is destroyed in onDestroy before release.
 */
package com.fenvanor.home.ui.plugin;

import android.text.TextUtils;

import com.fenvanor.common.bean.BannerBean;
import com.fenvanor.common.plugin.PluginLayout;
import com.fenvanor.home.R;
import com.fenvanor.home.ui.adapter.PluginBannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.filelog.LogUtils;

import java.util.List;

import app.route.AppRouter;

import util.StringUtils;

@Deprecated
public class HomeRecommendPlugin extends PluginLayout {
    private Banner<BannerBean, PluginBannerAdapter> banner;
    private List<BannerBean> bannerData;

    @Override
    public int getLayoutId() {
        return R.layout.home_recommend_plugin_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is null until initView has run, hence the checks here and in onPause and
        // onResume.
        if (banner != null)
            banner.destroy();
        LogUtils.logDebug("onDestroy============>");
        release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null)
            banner.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null)
            banner.start();
    }

    @Override
    public void initView() {
        this.banner = (Banner) findViewById(R.id.home_plugin_banner);
        PluginBannerAdapter adapter = new PluginBannerAdapter(bannerData);
        adapter.setOnBannerListener(new OnBannerListener<BannerBean>() {
                @Override
                public void OnBannerClick(BannerBean data, int position) {
                    // Entries with a null or empty siteUrl_ ignore taps.
                    if (!TextUtils.isEmpty(data.siteUrl_)) {
                        AppRouter.openWebView(data.siteUrl_);
                    }
                }
            }
        );
        // Slides advance every 3000 ms with a 300 ms transition, and corners are rounded by 6 dp
        // converted to pixels.
        banner.setLoopTime(3000)
                .setScrollTime(300)
                .setAdapter(adapter)
                .setBannerRound2(StringUtils.dp2px(getContext(), 6.0f))
                .setIndicator(new CircleIndicator(getContext()))
                .setIndicatorSelectedColorRes(R.color.color_FF2D55)
                .start();
    }

    protected HomeRecommendPlugin() {
        super(null);
    }

}
