/*
 * Returns the layout for the add-image item; its convert method has an empty body, so nothing is
 * set per item.
 */
package app.ui.images;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.AddImageAddBean;
import com.fenvanor.config.R;

import com.chad.library.adapter.base.binder.QuickItemBinder;

public class AddImageAddProvider extends QuickItemBinder<AddImageAddBean> {
    @Override
    public int getLayoutId() {
        return R.layout.common_add_image_item_add;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, AddImageAddBean addImageAddBean) {

    }
}
