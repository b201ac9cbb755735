/*
 * Shows banners as full-size pictures in a Banner: each page loads the banner's logo.
 */
package com.fenvanor.common.help;

import android.widget.ImageView;

import com.fenvanor.common.bean.BannerBean;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import image.ImageLoader;

public class MomentsBannerAdapter extends BannerImageAdapter<BannerBean> {

    public MomentsBannerAdapter(List<BannerBean> data) {
        super(data);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
        // CENTER_CROP fills the whole page and cuts off whatever part of the logo overflows it. It
        // is set again on each bind rather than once.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is loaded with the bound item view's context. data.logo goes to ImageLoader as
        // it is, with no check here for a null or empty value.
        ImageLoader.load(holder.itemView.getContext(), data.logo, holder.imageView);
    }
}
