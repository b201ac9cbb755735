/*
 * Binds group members into rows with avatar, nickname, gender and age, an "ID:" label and a role
 * badge worked out from the status value through GroupRoleChecker. When built with mode 1, rows
 * also carry a section header that splits the list into an owner-and-admin part and a
 * general-member part. That split relies on the data being ordered with non-zero statuses ahead of
 * status 0.
 */
package com.fenvanor.chat.group.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.group.bean.GroupMemberBean;
import com.fenvanor.ui.widget.SexAndAgeGenderView;
import com.hjq.shape.view.ShapeTextView;

import image.ImageLoader;
import role.GroupRoleChecker;

public class AllGroupMemberAdapter extends BaseQuickAdapter<GroupMemberBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Only the value 1 turns on the section headers; with any other value the header view is never
     * touched and stays as the layout sets it.
     */
    private final int mode;

    public AllGroupMemberAdapter(int mode) {
        super(R.layout.chat_item_group_member_all);
        this.mode=mode;
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupMemberBean.ListBean item) {
        ImageLoader.loadImage(getContext(), item.getAvatar(), helper.getView(R.id.group_member_all_item_avatar_iv), R.drawable.ui_default_avatar);
        helper.setText(R.id.group_member_all_item_name_tv, item.getNickname());

        SexAndAgeGenderView sexView = helper.getView(R.id.group_member_all_item_sex_gv);
        sexView.setGenderAndAge(item.getGender(),item.getAge());

        ShapeTextView posView = helper.getView(R.id.group_member_all_item_pos_tv);

        helper.setText(R.id.group_member_all_item_id_tv,"ID:"+item.getId());

        // Every branch sets the badge's visibility, so a reused row never keeps the badge of the
        // member it showed before.
        if (GroupRoleChecker.isOwner(item.getStatus())) {
            posView.setVisibility(View.VISIBLE);
            posView.setText(getContext().getString(R.string.chat_team_owner));
            posView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_FF5166)).intoBackground();
        }else if (GroupRoleChecker.isAdmin(item.getStatus())) {
            posView.setVisibility(View.VISIBLE);
            posView.setText(getContext().getString(R.string.chat_admin));
            posView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_FFB179)).intoBackground();
        }else {
            posView.setVisibility(View.GONE);
        }

        if(mode==1){
            // Position 0 always shows the owner-and-admin header, whatever its own status is.
            if(getItemPosition(item)==0){
                helper.setGone(R.id.group_member_all_item_identity_tv,false);
                helper.setText(R.id.group_member_all_item_identity_tv,getContext().getString(R.string.chat_group_ower_and_admin));
            }else if(item.getStatus()==0&&item.getStatus()!=getData().get(getItemPosition(item)-1).getStatus()){
                helper.setGone(R.id.group_member_all_item_identity_tv,false);
                helper.setText(R.id.group_member_all_item_identity_tv,getContext().getString(R.string.chat_general_member));
            }else{
                helper.setGone(R.id.group_member_all_item_identity_tv,true);
            }
        }
    }
}
