/*
 * Binds one member tile (GroupMemberBean.ListBean) of a group's member grid: the avatar and the
 * nickname.
 */
package r3;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.group.bean.GroupMemberBean;

import image.ImageLoader;

/**
 * Binds the member tiles of the group's member grid; the "add" tile uses its own binder.
 */
public class GroupMemberBinder extends QuickItemBinder<GroupMemberBean.ListBean> {
    @Override
    public int getLayoutId() {
        return R.layout.chat_item_group_detail_member;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GroupMemberBean.ListBean data) {
        // Loads the avatar address into the tile's image view with the adapter's context.
        ImageLoader.load(getContext(), data.getAvatar(), (ImageView) holder.getView(R.id.group_detail_member_avatar_iv));
        // The nickname is shown exactly as received.
        holder.setText(R.id.group_detail_member_name_tv, data.getNickname());
    }
}
