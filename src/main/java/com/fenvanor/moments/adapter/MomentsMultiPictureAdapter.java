/*
 * Binds one image URL into each cell of the 2- or 3-column grid that MomentsListDetailAdapter
 * builds, using a layout with a single ImageView. layoutType is the post's image count and decides
 * only the cell height.
 */
package com.fenvanor.moments.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.moments.R;

import image.ImageLoader;

public class MomentsMultiPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final int layoutType;

    public MomentsMultiPictureAdapter(int layoutType) {
        super(R.layout.moments_item_moments_multi_picture);
        this.layoutType = layoutType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String imgUrl) {
        ImageView imageView = holder.getView(R.id.moments_item_multi_pirture_iv);
        // Two- or four-image posts sit in a 2-column grid, so their cells get 160 dp instead of
        // 105 dp. The cast assumes the ImageView's parent is a FrameLayout.
        if (layoutType == 2 || layoutType == 4) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_160);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_105);
        }

        ImageLoader.loadImage(
                getContext(),
                imgUrl,
                imageView,
                R.drawable.error
        );
    }
}
