/*
 * Binds visitor rows showing an info line, an avatar and a name, with a different treatment for
 * anonymous visitors. Anonymous rows load the avatar with a suffix appended and draw the name
 * blurred; other rows show the plain avatar and name.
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

public class VisitorAdapter extends BaseQuickAdapter<VisitorBean.ListEntity, BaseViewHolder> implements LoadMoreModule {

    public VisitorAdapter() {
        super(R.layout.chat_item_visitor);
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> adapter) {
        // Each call builds a new BaseLoadMoreModule around the adapter it is given.
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VisitorBean.ListEntity item) {
        helper.setText(R.id.chat_item_visitor_num_tv, item.getInfo());
        // The eye icon shows only for anonymous visitors and the message icon only for others.
        helper.setGone(R.id.chat_item_visitor_eye, !item.isIsAnonymous());
        helper.setGone(R.id.chat_item_visitor_msg, item.isIsAnonymous());

        // anonymous
        if (item.isIsAnonymous()) {
            // The suffix is appended to the avatar address only on the anonymous path.
            ImageLoader.loadAvatar(getContext(), item.getUser().getAvatar() + ChannelConfig.AVATAR_SUFFIX, helper.getView(R.id.chat_item_visitor_avatar_iv));
            TextView nameTv = helper.getView(R.id.chat_item_visitor_name_tv);
            // apply mosaic
            {
                // Software layering is set because a blur mask filter is not drawn under hardware
                // acceleration.
                nameTv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                SpannableString ss = new SpannableString(item.getUser().getName());
                MaskFilter blurMaskFilter = new BlurMaskFilter(10F, BlurMaskFilter.Blur.NORMAL);
                MaskFilterSpan span = new MaskFilterSpan(blurMaskFilter);
                // The span covers the whole name, from 0 to its length, with blur radius 10.
                ss.setSpan(span, 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nameTv.setText(ss);
            }
        } else {  // Non anonymous
            ImageLoader.loadAvatar(getContext(), item.getUser().getAvatar(),helper.getView(R.id.chat_item_visitor_avatar_iv));
            // Plain text replaces any blurred span left on a recycled view.
            helper.setText(R.id.chat_item_visitor_name_tv, item.getUser().getName());
        }
    }

}
