/*
 * The user's topic messages: each row shows the topic's text and its use, edit and delete
 * actions (child clicks); the use action reads "In use" on the chosen one.
 */
package com.fenvanor.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.TopicConfigBean;
import com.fenvanor.mine.R;

public class TopicListAdapter extends BaseQuickAdapter<TopicConfigBean.DataBean, BaseViewHolder> {

    public TopicListAdapter() {
        super(R.layout.mine_item_topic);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TopicConfigBean.DataBean item) {
        holder.setText(R.id.tv_topic_content, item.content);
        holder.setText(R.id.iv_topic_state, item.isSelect == 1 ? R.string.mine_topic_in_use : R.string.mine_topic_use);
    }
}
