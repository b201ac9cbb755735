/*
 * Shows a strip of photos in which one photo, matched by id, is drawn in the selected style. The
 * selectedId field is shared by binding and setSelectedId. Binding falls back to the first photo
 * it binds when nothing is chosen. setSelectedId replaces the choice and rebinds every row.
 */
package com.fenvanor.home.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.MinePictureEntity;
import com.fenvanor.home.R;

import image.ImageLoader;

public class DetailPhotoAdapter extends BaseQuickAdapter<MinePictureEntity, BaseViewHolder> {

    /**
     * Id of the photo drawn as selected. The value 0 is treated as no selection, so the default
     * becomes whichever item binds first, which need not be position 0.
     */
    private long selectedId;

    public DetailPhotoAdapter() {
        super(R.layout.detail_photo_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MinePictureEntity item) {
        bindPhoto(baseViewHolder, item);
    }

    private void bindPhoto(BaseViewHolder baseViewHolder, MinePictureEntity item) {
        ImageView imageView = baseViewHolder.getView(R.id.detail_photo_img);
        ImageView selectImage = baseViewHolder.getView(R.id.detail_photo_select_img);
        // With no selection yet, the first bound photo becomes the selected one
        if (selectedId == 0) {
            selectedId = item.getId();
        }
        // Each branch hides one overlay view and shows the other, so a recycled holder never shows
        // both. The selected photo goes through Glide into the select image and the others go
        // through ImageLoader into the plain image.
        if (item.getId() == selectedId) {
            baseViewHolder.setGone(R.id.detail_photo_view, true);
            baseViewHolder.setVisible(R.id.detail_photo_select_view, true);
            Glide.with(getContext()).load(item.getImages()).centerCrop().dontAnimate()
                    .into(selectImage);
        } else {
            baseViewHolder.setGone(R.id.detail_photo_select_view, true);
            baseViewHolder.setVisible(R.id.detail_photo_view, true);
            ImageLoader.loadImage(getContext(), item.getImages(), imageView);
        }
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        // Every row is rebound because both the old and the new selected rows change appearance.
        notifyDataSetChanged();
    }
}
