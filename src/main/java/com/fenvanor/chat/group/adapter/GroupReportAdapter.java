/*
 * Shows report reasons as rows with the reason name and a checkbox drawn from isCheck, hiding the
 * divider under the final row.
 */
package com.fenvanor.chat.group.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.common.bean.ReportUserTypeEntity;
import com.hjq.shape.view.ShapeCheckBox;

public class GroupReportAdapter extends BaseQuickAdapter<ReportUserTypeEntity, BaseViewHolder> {
    public GroupReportAdapter() {
        super(R.layout.chat_item_group_report);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ReportUserTypeEntity item) {
        helper.setText(R.id.item_group_report_reason_tv, item.getName());
        ShapeCheckBox cbView = helper.getView(R.id.item_group_report_reason_cb);
        cbView.setChecked(item.isCheck());
        // With three reasons, positions 0 and 1 keep their divider and position 2 hides it; the
        // divider is set both ways because rows are reused.
        if (getItemPosition(item) == getData().size() - 1) {
            helper.setGone(R.id.item_group_report_line_view, true);
        } else {
            helper.setGone(R.id.item_group_report_line_view, false);
        }
    }
}
