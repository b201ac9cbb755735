/*
 * Loads the banners of one place (BannerType) from the backend for a page and hands the list to
 * the callback (an empty list when there are none or the request failed).
 */
package com.fenvanor.common.help;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.fenvanor.common.bean.BannerBean;
import com.fenvanor.common.config.BannerType;
import com.fenvanor.common.http.HttpsConfig;
import com.fenvanor.common.http.model.HttpData;

import java.util.ArrayList;
import java.util.List;

import app.http.callback.RequestCallback2;
import http.HttpClient;
import request.HttpRequestBuilder;

import com.youth.banner.Banner;

public class BannerHelp {

    public interface BannerCallback {
        void onBannersLoaded(List<BannerBean> list);
    }

    private final LifecycleOwner owner;

    public BannerHelp(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void loadBanners(LifecycleOwner owner, BannerType type, BannerCallback callback) {
        HttpClient.request(owner != null ? owner : this.owner,
                HttpRequestBuilder.create(HttpsConfig.bannerListPath).param("type", type.name()),
                new RequestCallback2<HttpData<List<BannerBean>>>() {
                    @Override
                    public void onSuccess(HttpData<List<BannerBean>> result) {
                        List<BannerBean> list = result == null || result.getData() == null ? new ArrayList<>() : result.getData();
                        callback.onBannersLoaded(list);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onBannersLoaded(new ArrayList<>());
                    }
                });
    }

    /**
     * Fills banner with the list: a new adapter the first time, new data after that.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void showBanner(Context context, List<BannerBean> list, Banner banner) {
        if (banner == null || list == null) return;
        if (banner.getAdapter() instanceof MomentsBannerAdapter) {
            banner.setDatas(list);
        } else {
            banner.setAdapter(new MomentsBannerAdapter(list));
        }
        banner.setOnBannerListener((data, position) -> {
            BannerBean bean = (BannerBean) data;
            if (bean.siteUrl_ != null && !bean.siteUrl_.isEmpty()) app.route.AppRouter.openWebView(bean.siteUrl_);
        });
    }
}
