/*
 * Binds the "remove member" tile (GroupMemberRemoveBean) of a group's member grid; a tap reaches
 * the grid's item click listener.
 */
package r3;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.group.bean.GroupMemberRemoveBean;

public class GroupMemberRemoveBinder extends QuickItemBinder<GroupMemberRemoveBean> {
    @Override
    public int getLayoutId() {
        return R.layout.chat_item_group_detail_remove;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GroupMemberRemoveBean data) {
    }
}
