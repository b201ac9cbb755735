/*
 * Rows of the share page's group list: each group's avatar and name and a tick that follows its
 * selected flag (the picker row layout). Pages come in through the load-more module.
 */
package com.fenvanor.chat.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.GroupsBean
import image.ImageLoader

class ShareGroupAdapter : BaseQuickAdapter<GroupsBean, BaseViewHolder>(R.layout.chat_item_msg_forward), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GroupsBean) {
        holder.setText(R.id.chat_item_forward_name_tv, item.name)
        ImageLoader.loadAvatar(context, item.avatar, holder.getView<ImageView>(R.id.chat_item_forward_avatar_iv), R.drawable.ui_default_avatar)
        holder.getView<CheckBox>(R.id.chat_item_forward_cb).isChecked = item.selected
    }
}
