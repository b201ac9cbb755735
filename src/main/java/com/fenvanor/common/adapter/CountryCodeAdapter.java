/*
 * Lists dialing codes: each row shows "+code" and the country's name.
 */
package com.fenvanor.common.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.config.R;

/**
 * Binds MetaBean rows to the country-code item layout, one row per bean, with value as the dialing
 * number and label as the country name.
 */
public class CountryCodeAdapter extends BaseQuickAdapter<MetaBean, BaseViewHolder> {

    public CountryCodeAdapter() {
        super(R.layout.common_item_country_code);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MetaBean item) {
        // The plus sign is added here, so a value of 44 shows as "+44".
        holder.setText(R.id.country_code_item_code_tv, "+" + item.value);
        holder.setText(R.id.country_code_item_name_tv, item.label);
    }
}
