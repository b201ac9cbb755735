/*
 * Report reasons as rows: the reason name and a tick drawn from isCheck. A tap on a row reaches the
 * owner's child click listener, which ticks that reason alone.
 */
package com.fenvanor.moments.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.ReportUserTypeEntity;
import com.fenvanor.moments.R;

public class ReportUserTypeAdapter extends BaseQuickAdapter<ReportUserTypeEntity, BaseViewHolder> {

    public ReportUserTypeAdapter() {
        super(R.layout.moments_item_report_user_type);
        addChildClickViewIds(R.id.moments_report_type_item_root);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ReportUserTypeEntity item) {
        holder.setText(R.id.moments_report_type_item_name_tv, item.getName());
        holder.<android.widget.CheckBox>getView(R.id.moments_report_type_item_cb).setChecked(item.isCheck());
    }
}
