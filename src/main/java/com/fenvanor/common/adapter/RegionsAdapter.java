/*
 * Binds region rows with a flag image, a label and a selected state, and can cap the list to its
 * first rows. setLimitEnabled sets the flag that convert reads each time a row is bound.
 */
package com.fenvanor.common.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.RegionsBean;
import com.fenvanor.config.R;

import image.ImageLoader;

public class RegionsAdapter extends BaseQuickAdapter<RegionsBean, BaseViewHolder> {
    /**
     * Read on every bind; when true, rows past the sixth are hidden.
     */
    private boolean limitEnabled = false;

    public RegionsAdapter(Context context) {
        super(R.layout.common_item_rv_regions);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RegionsBean item) {
        // Resolves the flag corner radius in pixels from an 8dp dimension on each bind.
        int cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.dp_8);
        helper.getView(R.id.ll_root_region).setSelected(item.isSelect);
        helper.getView(R.id.tv_name).setSelected(item.isSelect);
        ImageLoader.loadImage(getContext(),item.nationalFlag,helper.getView(R.id.iv_img),R.drawable.error,cornerRadius);
        // The row labelled exactly "All" has its flag hidden; every other label keeps the flag
        // view.
        helper.setGone(R.id.iv_img, TextUtils.equals("All",item.label));
        helper.setText(R.id.tv_name,item.label);

        // hide item greater than 5 when limitEnabled
        if (limitEnabled) {
            // Positions 0 to 5 stay visible and 6 onward are gone, so at most six rows show when
            // the limit is on.
            int position = helper.getLayoutPosition();
            boolean isHidden = position > 5;
            helper.setGone(R.id.ll_root_region, isHidden);
        } else {
            helper.setGone(R.id.ll_root_region, false);
        }

    }

    /**
     * Only stores the flag; rows already bound change only when they are bound again.
     */
    public void setLimitEnabled(boolean enabled) {
        this.limitEnabled = enabled;
    }

}
