/*
 * Binds the "add member" tile (GroupMemberAddBean) of a group's member grid; a tap reaches the
 * grid's item click listener.
 */
package r3;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.group.bean.GroupMemberAddBean;

public class GroupMemberAddBinder extends QuickItemBinder<GroupMemberAddBean> {
    @Override
    public int getLayoutId() {
        return R.layout.chat_item_group_detail_add;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GroupMemberAddBean data) {
    }
}
