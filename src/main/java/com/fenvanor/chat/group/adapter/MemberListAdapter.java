/*
 * Binds MemberBean.ListBean items into selectable rows: gender and age, avatar with a default
 * fallback, nickname, and a checkbox showing isSelect. A full bind sets every view, while x
 * touches only the checkbox. A selection change is shown by flipping isSelect on the item, then
 * refreshing the row with any non-null payload.
 */
package com.fenvanor.chat.group.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.group.bean.MemberBean;
import com.fenvanor.ui.widget.SexAndAgeGenderView;
import com.hjq.shape.view.ShapeCheckBox;

import java.util.List;

import image.ImageLoader;

public class MemberListAdapter extends BaseQuickAdapter<MemberBean.ListBean, BaseViewHolder> implements LoadMoreModule {
    public MemberListAdapter() {
        super(R.layout.chat_item_member_list);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MemberBean.ListBean item) {

        SexAndAgeGenderView ageTv=helper.getView(R.id.item_member_list_age_tv);
        ageTv.setGenderAndAge(item.getGender(),item.getAge());

        ImageLoader.loadImage(getContext(), item.getAvatar(), helper.getView(R.id.item_member_list_avatar_iv), R.drawable.ui_default_avatar);
        helper.setText(R.id.item_member_list_name_tv, item.getNickname());
        ShapeCheckBox cbView = helper.getView(R.id.item_member_list_cb);
        cbView.setChecked(item.isSelect());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MemberBean.ListBean item, @NonNull List<?> payloads) {
        // The checkbox is read back from the item rather than toggled, so running this twice with
        // the same state changes nothing; null entries in payloads are skipped.
        for (Object payload : payloads) {
            if (payload != null) {//空白更新
                ShapeCheckBox cbView = holder.getView(R.id.item_member_list_cb);
                cbView.setChecked(item.isSelect());
            }
        }
    }
}
