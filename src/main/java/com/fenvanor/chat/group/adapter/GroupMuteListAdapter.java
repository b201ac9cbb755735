/*
 * Binds group members into rows with avatar, nickname, gender and age, a role badge from
 * GroupRoleChecker and a mute switch icon. The full bind in convert draws everything, while
 * convert(holder, item, payloads) redraws only the switch. To show a changed mute state, first
 * update muteType on the item, then refresh the row with a String payload.
 */
package com.fenvanor.chat.group.adapter;

import android.view.View;
import android.widget.ImageView;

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

import java.util.List;

import image.ImageLoader;
import role.GroupRoleChecker;

public class GroupMuteListAdapter extends BaseQuickAdapter<GroupMemberBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public GroupMuteListAdapter() {
        super(R.layout.chat_item_group_mute_list);
        addChildClickViewIds(R.id.group_mute_list_switch_iv);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupMemberBean.ListBean item) {
        ImageLoader.loadImage(getContext(), item.getAvatar(), helper.getView(R.id.group_mute_list_item_avatar_iv), R.drawable.ui_default_avatar);
        helper.setText(R.id.group_mute_list_item_name_tv, item.getNickname());

        SexAndAgeGenderView sexView = helper.getView(R.id.group_mute_list_item_sex_gv);
        sexView.setGenderAndAge(item.getGender(), item.getAge());

        ShapeTextView posView = helper.getView(R.id.group_mute_list_item_pos_tv);

        // Each branch sets the badge's visibility, so a reused row drops the badge of the member
        // it showed before; an owner is checked first, so a status that passes both checks shows
        // the owner badge.
        if (GroupRoleChecker.isOwner(item.getStatus())) {
            posView.setVisibility(View.VISIBLE);
            posView.setText(getContext().getString(R.string.chat_team_owner));
            posView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.chat_color_FF5166)).intoBackground();
        } else if (GroupRoleChecker.isAdmin(item.getStatus())) {
            posView.setVisibility(View.VISIBLE);
            posView.setText(getContext().getString(R.string.chat_admin));
            posView.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_FFB179)).intoBackground();
        } else {
            posView.setVisibility(View.GONE);
        }

        ImageView ivSwith=helper.getView(R.id.group_mute_list_switch_iv);
        // A muteType of 0 shows the off switch; any other value, including 1 or a negative one,
        // shows the on switch.
        ivSwith.setImageResource(item.getMuteType() == 0 ? R.drawable.switch_off : R.drawable.switch_on);
    }

    // 使用 Payloads 实现局部刷新
    @Override
    protected void convert(@NonNull BaseViewHolder holder, GroupMemberBean.ListBean item, @NonNull List<?> payloads) {
        // Only String payloads count here: a payload such as "mute" redraws the switch, while an
        // Integer or any other type leaves the row unchanged.
        for (Object payload : payloads) {
            if (payload instanceof String) {
                ImageView ivSwith=holder.getView(R.id.group_mute_list_switch_iv);
                ivSwith.setImageResource(item.getMuteType() == 0 ? R.drawable.switch_off : R.drawable.switch_on);
            }
        }
    }
}
