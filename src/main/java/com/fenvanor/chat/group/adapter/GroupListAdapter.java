/*
 * Rows of a group list: a group shows its avatar, name, a line (the last message in the user's own
 * groups, else the member count) and its unread count; the empty row shows the no-data text. The
 * list it is given stays its data, so the fragment's list and the rows are one.
 */
package com.fenvanor.chat.group.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.group.bean.GroupListBean;
import com.fenvanor.chat.group.bean.GroupListBeanKt;

import java.util.List;

import image.ImageLoader;

public class GroupListAdapter extends BaseMultiItemQuickAdapter<GroupListBean, BaseViewHolder> implements LoadMoreModule {
    private final int listType;

    public GroupListAdapter(List<GroupListBean> data, int listType) {
        super(data);
        this.listType = listType;
        addItemType(GroupListBeanKt.TYPE_NORMAL, R.layout.chat_item_simple_row);
        addItemType(GroupListBeanKt.TYPE_EMPTY, R.layout.chat_item_group_list_empty);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupListBean item) {
        if (item.getItemType() != GroupListBeanKt.TYPE_NORMAL) return;
        ImageLoader.loadImage(getContext(), item.getAvatar(), helper.getView(R.id.chat_row_avatar_iv), R.drawable.ui_default_avatar);
        helper.setText(R.id.chat_row_title_tv, item.getName());
        String members = getContext().getString(R.string.chat_group_members, item.getMemberCount());
        helper.setText(R.id.chat_row_subtitle_tv, listType == 1 && item.getContent() != null ? item.getContent() : members);
        helper.setText(R.id.chat_row_badge_tv, String.valueOf(item.getUnreadCount()));
        helper.setGone(R.id.chat_row_badge_tv, item.getUnreadCount() <= 0);
    }
}
