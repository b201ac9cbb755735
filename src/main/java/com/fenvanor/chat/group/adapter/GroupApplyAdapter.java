/*
 * Lists GroupApplyBean.ListBean items as rows with avatar, nickname and a status icon whose image
 * and background color follow the item's status. A full bind goes through updateStatusIcon, while
 * convert(holder, item, payloads) redraws only the status icon when payloads arrive. The
 * status-to-icon mapping therefore lives in two places, and both must change together.
 */
package com.fenvanor.chat.group.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.group.bean.GroupApplyBean;
import com.hjq.shape.view.ShapeImageView;

import java.util.List;

import image.ImageLoader;

public class GroupApplyAdapter extends BaseQuickAdapter<GroupApplyBean.ListBean, BaseViewHolder> implements LoadMoreModule {

    public GroupApplyAdapter() {
        super(R.layout.chat_item_group_apply);
        addChildClickViewIds(R.id.item_group_apply_avatar_iv, R.id.item_group_apply_status_iv);
    }

    /**
     * Maps status 1 to a gray hook and status 2 to an expired icon, both on the same light
     * background color. Every other value, such as 0 or a negative number, gets a white hook on a
     * different background. The image is set through the holder by id while the background goes
     * through statusIv, so statusIv must be the view with that same id.
     */
    private void updateStatusIcon(ShapeImageView statusIv, int status, BaseViewHolder helper) {
        if (status == 1) {
            helper.setImageResource(R.id.item_group_apply_status_iv, R.drawable.ui_icon_hook_gray);
            statusIv.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_F3F4F5)).intoBackground();
        } else if (status == 2) {
            helper.setImageResource(R.id.item_group_apply_status_iv, R.drawable.ui_icon_expired);
            statusIv.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_F3F4F5)).intoBackground();
        } else {
            helper.setImageResource(R.id.item_group_apply_status_iv, R.drawable.ui_icon_hook_white);
            statusIv.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_6E3EFF)).intoBackground();
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GroupApplyBean.ListBean item) {
        ImageLoader.loadImage(getContext(), item.getAvatar(), helper.getView(R.id.item_group_apply_avatar_iv), R.drawable.ui_default_avatar);
        helper.setText(R.id.item_group_apply_name_tv, item.getNickname());

        ShapeImageView statusIv = helper.getView(R.id.item_group_apply_status_iv);
        updateStatusIcon(statusIv, item.getStatus(), helper);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GroupApplyBean.ListBean item, @NonNull List<?> payloads) {
        // Each non-null payload redraws the icon from the item's current status, so the status
        // must be changed on the item before the refresh. Null payloads are skipped, and in this
        // method an empty payload list changes nothing.
        for (Object payload : payloads) {
            if (payload != null) {
                ShapeImageView statusIv = holder.getView(R.id.item_group_apply_status_iv);
                if (item.getStatus() == 1) {
                    holder.setImageResource(R.id.item_group_apply_status_iv, R.drawable.ui_icon_hook_gray);
                    statusIv.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_F3F4F5)).intoBackground();
                } else if (item.getStatus() == 2) {
                    holder.setImageResource(R.id.item_group_apply_status_iv, R.drawable.ui_icon_expired);
                    statusIv.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_F3F4F5)).intoBackground();
                } else {
                    holder.setImageResource(R.id.item_group_apply_status_iv, R.drawable.ui_icon_hook_white);
                    statusIv.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), R.color.color_6E3EFF)).intoBackground();
                }
            }
        }
    }
}
