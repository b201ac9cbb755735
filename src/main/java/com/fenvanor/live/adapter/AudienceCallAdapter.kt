/*
 * Same audience row, but the ll_btn_info view is always made visible.
 */
package com.fenvanor.live.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.common.bean.LiveUserinfoBean
import com.fenvanor.live.R

class AudienceCallAdapter(layoutResId: Int = R.layout.live_item_audience_layout, data: MutableList<LiveUserinfoBean> = ArrayList()) :
    AudienceAdapter(layoutResId, data) {

    override fun bindExtra(holder: BaseViewHolder, item: LiveUserinfoBean) {
        // Passing false as the gone flag keeps the view shown on every row.
        holder.setGone(R.id.ll_btn_info, false)
    }
}
