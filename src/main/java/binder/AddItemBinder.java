/*
 * Binds the "add a picture" cell (MomentsReleaseAddEntity) of a picture grid; a tap on it reaches
 * the grid's item click listener, which opens the picker.
 */
package binder;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.moments.R;
import com.fenvanor.moments.entity.MomentsReleaseAddEntity;

public class AddItemBinder extends QuickItemBinder<MomentsReleaseAddEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.moments_item_release_add;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MomentsReleaseAddEntity data) {
    }
}
