/*
 * Binds country entries into picker rows, each showing a flag image loaded from the entry's
 * national-flag address and the entry's label. The adapter keeps no state of its own. Selection
 * lives in each entry's select flag, so code that changes that flag must notify the adapter before
 * the highlight is redrawn.
 */
package com.fenvanor.home.ui.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.CountrySelectBean;
import com.fenvanor.home.R;

import image.ImageLoader;

public class CountrySelectAdapter extends BaseQuickAdapter<CountrySelectBean.CountriesBean, BaseViewHolder> {

    public CountrySelectAdapter() {
        super(R.layout.item_country_select_layout);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, CountrySelectBean.CountriesBean item) {
        ImageLoader.loadImage(getContext(), item.getNationalFlag(), baseViewHolder.getView(R.id.item_country_select_icon_iv));
        baseViewHolder.setText(R.id.item_country_select_country_tv, item.getLabel());
        // Both branches set a colour, white when selected and transparent otherwise, so a recycled
        // row never keeps the previous item's highlight.
        if (item.isSelect()) {
            baseViewHolder.setBackgroundColor(R.id.item_country_select_root_ll, ContextCompat.getColor(getContext(), R.color.white));
        } else {
            baseViewHolder.setBackgroundColor(R.id.item_country_select_root_ll, ContextCompat.getColor(getContext(), R.color.color_transparent));
        }
    }
}
