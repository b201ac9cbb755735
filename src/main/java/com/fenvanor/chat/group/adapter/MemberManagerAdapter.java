/*
 * Builds the same rows as MemberListAdapter, down to the same layout and view ids, but fed with
 * GroupMemberBean.ListBean: gender and age, avatar with a default fallback, nickname, and a
 * checkbox from isSelect. Any non-null payload makes x update only the checkbox. The item's
 * isSelect must already hold the new state when the row is refreshed.
 */
package com.fenvanor.chat.group.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.group.bean.GroupMemberBean;
import com.fenvanor.ui.widget.SexAndAgeGenderView;
import com.hjq.shape.view.ShapeCheckBox;

import java.util.List;

import image.ImageLoader;

public class MemberManagerAdapter extends BaseQuickAdapter<GroupMemberBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public MemberManagerAdapter() {
        super(R.layout.chat_item_member_list);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupMemberBean.ListBean item) {

        SexAndAgeGenderView ageTv=helper.getView(R.id.item_member_list_age_tv);
        ageTv.setGenderAndAge(item.getGender(),item.getAge());

        ImageLoader.loadImage(getContext(), item.getAvatar(), helper.getView(R.id.item_member_list_avatar_iv), R.drawable.ui_default_avatar);
        helper.setText(R.id.item_member_list_name_tv, item.getNickname());
        ShapeCheckBox cbView = helper.getView(R.id.item_member_list_cb);
        cbView.setChecked(item.isSelect());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GroupMemberBean.ListBean item, @NonNull List<?> payloads) {
        // Several non-null payloads just set the checkbox again to the same value, and in this
        // method an empty payload list leaves the row untouched.
        for (Object payload : payloads) {
            if (payload != null) {//空白更新
                ShapeCheckBox cbView = holder.getView(R.id.item_member_list_cb);
                cbView.setChecked(item.isSelect());
            }
        }
    }
}
