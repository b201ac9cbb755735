/*
 * Binds visitor rows with an info line, avatar and name, blurring the name of anonymous visitors
 * and loading their avatar with a suffix. Non-anonymous rows get the plain avatar and name text,
 * and the eye and message icons swap visibility on the same anonymous flag.
 */
package com.fenvanor.common.adapter;

import android.graphics.BlurMaskFilter;
import android.graphics.MaskFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.MaskFilterSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.VisitorBean;
import com.fenvanor.config.R;

import config.ChannelConfig;
import image.ImageLoader;

public class VisitorAdapter2 extends BaseQuickAdapter<VisitorBean.ListEntity, BaseViewHolder> implements LoadMoreModule {

    public VisitorAdapter2() {
        super(R.layout.chat_item_visitor);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        // A new BaseLoadMoreModule is built around the passed adapter on every call.
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VisitorBean.ListEntity item) {
        helper.setText(R.id.chat_item_visitor_num_tv, item.getInfo());
        // For anonymous visitors the eye stays visible and the message icon is gone; the reverse
        // holds for everyone else.
        helper.setGone(R.id.chat_item_visitor_eye, !item.isIsAnonymous());
        helper.setGone(R.id.chat_item_visitor_msg, item.isIsAnonymous());
        // anonymous
        if (item.isIsAnonymous()) {
            // ChannelConfig.AVATAR_SUFFIX is added to the avatar address for anonymous visitors
            // only.
            ImageLoader.loadAvatar(getContext(), item.getUser().getAvatar()+ ChannelConfig.AVATAR_SUFFIX, helper.getView(R.id.chat_item_visitor_avatar_iv));
            TextView nameTv = helper.getView(R.id.chat_item_visitor_name_tv);
            // apply mosaic
            {
                // The name view is drawn in software because a BlurMaskFilter has no effect under
                // hardware rendering.
                nameTv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                SpannableString ss = new SpannableString(item.getUser().getName());
                MaskFilter blurMaskFilter = new BlurMaskFilter(10F, BlurMaskFilter.Blur.NORMAL);
                MaskFilterSpan span = new MaskFilterSpan(blurMaskFilter);
                // The blur span runs over every character of the name, so no part stays readable.
                ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nameTv.setText(ss);
            }
        } else {  // Non anonymous
            ImageLoader.loadAvatar(getContext(), item.getUser().getAvatar(), helper.getView(R.id.chat_item_visitor_avatar_iv));
            // Setting plain text here clears any blurred span left on the reused row.
            helper.setText(R.id.chat_item_visitor_name_tv, item.getUser().getName());
        }
    }

}
