/*
 * Shows a list of image URL strings, one per row, in the layout the caller passes, which must hold
 * an ImageView with id mIvIcon. Each URL loads through ImageLoader, with the error drawable as
 * fallback.
 */
package com.fenvanor.home.ui.adapter

import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.home.R
import image.ImageLoader

class WinnowOnlyImgAdapter (@LayoutRes private val layoutRes: Int): BaseQuickAdapter<String, BaseViewHolder>(layoutRes, null) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val mIvIcon = holder.getView<ImageView>(R.id.mIvIcon)
        ImageLoader.loadWithError(context, item, mIvIcon, R.drawable.error)
    }

}
