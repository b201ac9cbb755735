/*
 * Binds the users of the say-hi dialog: avatar, name and a tick that follows the selection.
 */
package com.fenvanor.common.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.SayHiBean;
import com.fenvanor.config.R;

import java.util.List;

import image.ImageLoader;

/**
 * Binds SayHiBean rows to the say-hi item layout, loading the avatar and setting the name and the
 * tick's selected state from each bean.
 */
public class HomeSayHiAdapter extends BaseQuickAdapter<SayHiBean, BaseViewHolder> {

    public HomeSayHiAdapter(Context context, List<SayHiBean> data) {
        super(R.layout.common_item_say_hi, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SayHiBean item) {
        // getContext() is the adapter's own context, taken from the list it is attached to.
        ImageLoader.loadImage(getContext(), item.getAvatar(), holder.getView(R.id.common_say_hi_avatar_iv));
        holder.setText(R.id.common_say_hi_name_tv, item.getNickname());
        // The tick follows isSelect only when the row is bound again, so changing a bean's
        // selection needs a notify call on the adapter before it shows.
        holder.getView(R.id.common_say_hi_select_iv).setSelected(item.isSelect());
    }
}
