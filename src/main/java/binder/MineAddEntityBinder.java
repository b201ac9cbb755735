/*
 * Binds the "add a picture" tile (MineAddEntity) of a picture grid; a tap on it reaches the grid's
 * item click listener, which opens the picker.
 */
package binder;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.mine.R;
import com.fenvanor.mine.bean.MineAddEntity;

public class MineAddEntityBinder extends QuickItemBinder<MineAddEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.mine_item_picture_add;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MineAddEntity data) {
    }
}
