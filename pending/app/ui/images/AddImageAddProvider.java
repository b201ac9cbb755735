/*
 * Returns the layout for the add-image item; its a method has an empty body, so nothing is set per
 * item.
 */
package app.ui.images;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.AddImageAddBean;
import com.fenvanor.config.R;

import v0.a_2;

public class AddImageAddProvider extends a_2<AddImageAddBean> {
    @Override
    public int r() {
        return R.layout.common_add_image_item_add;
    }

    @Override
    public void a(@NonNull BaseViewHolder baseViewHolder, AddImageAddBean addImageAddBean) {

    }
}
