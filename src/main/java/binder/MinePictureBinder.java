/*
 * Binds an uploaded picture (MinePictureEntity) into a cell of a picture grid: the image from its
 * address and a delete button (mine_release_item_delete_pic) that the grid's owner registers for
 * child clicks.
 */
package binder;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.MinePictureEntity;
import com.fenvanor.mine.R;

import image.ImageLoader;

public class MinePictureBinder extends QuickItemBinder<MinePictureEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.mine_item_picture;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MinePictureEntity data) {
        ImageLoader.loadImage(getContext(), data.getImages(), holder.getView(R.id.mine_release_item_pic));
    }
}
