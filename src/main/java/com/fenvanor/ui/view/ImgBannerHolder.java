/*
 * One page of an image banner: a full-size, centre-cropped picture.
 */
package com.fenvanor.ui.view;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImgBannerHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImgBannerHolder(@NonNull ImageView view) {
        super(view);
        this.imageView = view;
    }
}
