/*
 * Shows one chosen picture in the image list: getLayoutId returns the item layout, and convert
 * loads the bean's path into the item's ImageView with rounded corners.
 */
package app.ui.images;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.AddImagePictureBean;
import com.fenvanor.config.R;

import image.ImageLoader;
import com.chad.library.adapter.base.binder.QuickItemBinder;

public class AddImagePictureProvider extends QuickItemBinder<AddImagePictureBean> {
    @Override
    public int getLayoutId() {
        return R.layout.common_add_image_item_picture;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, AddImagePictureBean addImagePictureBean) {
        ImageView view = baseViewHolder.getView(R.id.common_add_image_item_pic);
        // The corner radius is the dp_10 dimension converted to pixels, so it scales with screen
        // density.
        int dimension = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
        ImageLoader.loadRoundedImage(getContext(), addImagePictureBean.getPath(), view, dimension);
    }
}
