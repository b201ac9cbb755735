/*
 * Shows a post's images in one row layout with up to three fixed ImageViews, taking a single
 * ImageGroupBean whose list holds every URL. The constructor's layoutType, the post's image count,
 * decides which views are registered for child clicks. Stored as totalImageCount, it also drives
 * the "+N" counter over the third image. MomentsListDetailAdapter uses this adapter only for posts
 * with exactly three images.
 */
package com.fenvanor.moments.adapter;

import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.ImageGroupBean;
import com.fenvanor.moments.R;

import image.ImageLoader;

public class MomentsMultiPictureAdapter2 extends BaseQuickAdapter<ImageGroupBean, BaseViewHolder> {

    private int totalImageCount;

    public MomentsMultiPictureAdapter2(int layoutType, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.totalImageCount = layoutType;
        // The third view is registered for clicks only when there are at least three images.
        if (layoutType >= 3) {
            addChildClickViewIds(R.id.moments_item_multi_pirture_iv_one);
            addChildClickViewIds(R.id.moments_item_multi_pirture_iv_two);
            addChildClickViewIds(R.id.moments_item_multi_pirture_iv_three);
        } else {
            addChildClickViewIds(R.id.moments_item_multi_pirture_iv_one);
            addChildClickViewIds(R.id.moments_item_multi_pirture_iv_two);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ImageGroupBean it) {
        if (it.imageGroup != null && it.imageGroup.size() > 0) {
            ImageView imageView = null;
            // List index i maps to the i-th fixed view; indices above 2 are skipped, so at most
            // three images are loaded.
            for (int i = 0; i < it.imageGroup.size(); i++) {
                if (i == 0) {
                    imageView = holder.getView(R.id.moments_item_multi_pirture_iv_one);
                } else if (i == 1) {
                    imageView = holder.getView(R.id.moments_item_multi_pirture_iv_two);
                } else if (i == 2) {
                    imageView = holder.getView(R.id.moments_item_multi_pirture_iv_three);
                    //设置多图的图片数量
                    if (holder.getViewOrNull(R.id.mTvImgCount) != null) {
                        holder.setGone(R.id.mTvImgCount, totalImageCount > 3 ? false : true);
                        holder.setText(R.id.mTvImgCount, "+" + (totalImageCount - 3));
                    }
                } else {
                    // only the first three images are shown
                    continue;
                }

                ImageLoader.loadImage(
                        getContext(),
                        it.imageGroup.get(i),
                        imageView,
                        R.drawable.error
                );
            }
        }
    }

}
