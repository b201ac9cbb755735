/*
 * Binds language entries into the same row layout as the country picker, with the flag icon
 * hidden. The entry at position 0 always reads "All" whatever its label. Each row's background
 * reflects its isSelect flag: white when selected, transparent otherwise.
 */
package com.fenvanor.home.ui.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.common.bean.MetaBean;
import com.fenvanor.home.R;

public class LanguageSelectAdapter extends BaseQuickAdapter<MetaBean, BaseViewHolder> {

    public LanguageSelectAdapter() {
        super(R.layout.item_country_select_layout);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MetaBean item) {
        baseViewHolder.setVisible(R.id.item_country_select_icon_iv, false);
        String text = item.label;
        // getItemPosition looks the item up in the current data list, so the "All" label follows
        // whichever entry is at index 0 at bind time.
        if (getItemPosition(item) == 0) {
            text = "All";
            baseViewHolder.setText(R.id.item_country_select_country_tv, text);
        } else {
            baseViewHolder.setText(R.id.item_country_select_country_tv, text);
        }
        if (item.isSelect) {
            baseViewHolder.setBackgroundColor(R.id.item_country_select_root_ll, ContextCompat.getColor(getContext(), R.color.white));
        } else {
            baseViewHolder.setBackgroundColor(R.id.item_country_select_root_ll, ContextCompat.getColor(getContext(), R.color.color_transparent));
        }
    }
}
