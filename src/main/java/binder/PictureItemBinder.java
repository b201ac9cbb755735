/*
 * Binds a picked picture (MomentsReleasePictureEntity) into a cell of a picture grid: the image
 * from its local path and a delete button (moments_report_item_delete_pic) that the grid's owner
 * registers for child clicks.
 */
package binder;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.moments.R;
import com.fenvanor.moments.entity.MomentsReleasePictureEntity;

import image.ImageLoader;

public class PictureItemBinder extends QuickItemBinder<MomentsReleasePictureEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.moments_item_release_picture;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MomentsReleasePictureEntity data) {
        ImageLoader.loadImage(getContext(), data.getPath(), holder.getView(R.id.moments_report_item_pic_iv), R.drawable.error);
    }
}
