/*
 * Binds rows of a topic list that pages with the library's load-more support: each row shows the
 * topic image, falling back to the error drawable, the topic name, and the topic's total count
 * formatted into a localized string.
 */
package com.fenvanor.moments.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.moments.R;
import com.fenvanor.moments.entity.MomentTopicEntity;

import image.ImageLoader;

public class AllTopicAdapter extends BaseQuickAdapter<MomentTopicEntity.ListBean, BaseViewHolder> implements LoadMoreModule {
    public AllTopicAdapter() {
        super(R.layout.moments_item_all_topic);
    }

    /**
     * Supplies the load-more module the library attaches when an adapter implements
     * LoadMoreModule.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(BaseViewHolder h, MomentTopicEntity.ListBean item) {
        ImageView imageTopicItem = h.getView(R.id.item_all_topic_image_iv);
        ImageLoader.load(getContext(),item.getImage(),imageTopicItem,R.drawable.error);
        h.setText(R.id.item_all_topic_name_tv,item.getName());
        // The total count fills the placeholder in the moments_topic_moments_num string.
        h.setText(R.id.item_all_topic_num_tv,getContext().getString(R.string.moments_topic_moments_num,item.getTotalCount()));
    }
}
