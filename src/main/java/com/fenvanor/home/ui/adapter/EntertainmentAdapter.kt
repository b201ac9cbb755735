/*
 * Binds each EntertainmentBean into a row, using home_item_entertainment by default. The row gets
 * a background image from the icon URL with rounded corners and an error placeholder, the name,
 * the live count with a localized suffix, and an optional tag image.
 */
package com.fenvanor.home.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.home.R
import com.fenvanor.home.bean.EntertainmentBean
import image.ImageLoader
import util.StringUtils

/**
 * 娱乐游戏列表信息
 */
class EntertainmentAdapter(@LayoutRes layoutRes: Int = R.layout.home_item_entertainment) : BaseQuickAdapter<EntertainmentBean,BaseViewHolder>(layoutRes, null), LoadMoreModule {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: EntertainmentBean) {
        StringUtils.setCornerRadius(holder.getView(R.id.home_et_bg_iv), context.resources.getDimensionPixelSize(R.dimen.dp_12))
        val etLabelIv = holder.getView<ImageView>(R.id.home_et_label_iv)
        val etBgNameTv = holder.getView<TextView>(R.id.home_et_bg_name_tv)
        val etPeopleTv = holder.getView<TextView>(R.id.home_et_people_tv)
        val etBgIv = holder.getView<ImageView>(R.id.home_et_bg_iv)
        etBgNameTv.text = item.name
        // The count and suffix are joined with no space, so a liveCount of 12 shows "12" followed
        // directly by the home_people string.
        etPeopleTv.text = "${item.liveCount}${context.getString(R.string.home_people)}"
        ImageLoader.loadWithError(context,item.icon,etBgIv,R.drawable.error)
        // The tag is hidden first because holders are recycled. Without this reset, an item with
        // no tagUrl would still show the tag of an earlier item.
        etLabelIv.visibility = View.GONE
        if (item.tagUrl != null){
            etLabelIv.visibility = View.VISIBLE
            ImageLoader.load(context,item.tagUrl,etLabelIv)
        }

    }
}
