/*
 * Fills every TestItem row of test_layout with the same fixed text literal, whatever the item
 * holds. The item itself is never read.
 */
package com.fenvanor.home.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.home.R;

import testdata.TestItem;

public class TestAdapter extends BaseQuickAdapter<TestItem, BaseViewHolder> {
    public TestAdapter() {
        super(R.layout.test_layout);
    }

    @Override
    protected void convert(BaseViewHolder holder, TestItem item) {
        holder.setText(R.id.tv, "大沙发斯蒂芬");
    }
}
