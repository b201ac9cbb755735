/*
 * Same audience row, but the link icon depends on the adapter's mode.
 */
package com.fenvanor.live.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.common.bean.LiveUserinfoBean
import com.fenvanor.live.R

class AudienceLinkAdapter(layoutResId: Int = R.layout.live_item_audience_layout, data: MutableList<LiveUserinfoBean> = ArrayList()) :
    AudienceAdapter(layoutResId, data) {


    override fun bindExtra(holder: BaseViewHolder, item: LiveUserinfoBean) {
        // iv_link is shown only when mode is 1. Any other mode, including the default 0, hides it.
        holder.setGone(R.id.iv_link, getMode() != 1)
    }
}
