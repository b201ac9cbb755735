/*
 * Shows each GroupMemberBean.ListBean only as its avatar, loaded into the row's image view with the
 * default avatar as fallback; the row's remove icon id is handed to addChildClickViewIds when the
 * adapter is built.
 */
package com.fenvanor.chat.group.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.group.bean.GroupMemberBean;

import image.ImageLoader;

public class GroupAdminHAdapter extends BaseQuickAdapter<GroupMemberBean.ListBean, BaseViewHolder> {
    public GroupAdminHAdapter() {
        super(R.layout.chat_item_group_admin_h);
        addChildClickViewIds(R.id.item_group_remove_h_iv);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupMemberBean.ListBean item) {
        ImageLoader.loadImage(getContext(), item.getAvatar(), helper.getView(R.id.item_group_admin_h_iv), R.drawable.ui_default_avatar);
    }
}
