/*
 * Lists end-of-live statistics as key/value pairs. Each LiveEndViewBean value goes into tv_numb
 * and its key into tv_des, both shown as given with no formatting.
 */
package com.fenvanor.live.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.live.R
import com.fenvanor.live.bean.LiveEndViewBean

class LiveEndInfoAdapter(data: MutableList<LiveEndViewBean> = ArrayList()) :
    BaseQuickAdapter<LiveEndViewBean, BaseViewHolder>(R.layout.live_item_rv_end_info, data){

    override fun convert(
        holder: BaseViewHolder, item: LiveEndViewBean
    ) {
        holder.setText(R.id.tv_numb, item.value)
        holder.setText(R.id.tv_des, item.key)
    }
}
