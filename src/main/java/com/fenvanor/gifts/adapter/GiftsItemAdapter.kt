/*
 * One page of gifts: icon, name and price (for the backpack, the count held). A tap picks the gift
 * for the panel (GiftsPanel.selectedGift); the picked gift is marked while the page lives.
 */
package com.fenvanor.gifts.adapter

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.gifts.GiftsPanel
import com.fenvanor.gifts.bean.GiftType
import com.fenvanor.gifts.bean.GiftsScenes
import image.ImageLoader

class GiftsItemAdapter(fragment: Fragment, val scenes: GiftsScenes?, list: MutableList<GiftBean>, private val giftType: GiftType?) :
    BaseQuickAdapter<GiftBean, BaseViewHolder>(R.layout.chat_item_gift, list) {

    init {
        setOnItemClickListener { _, _, position -> GiftsPanel.selectedGift().value = data[position] }
        GiftsPanel.selectedGift().observe(fragment) { notifyDataSetChanged() }
    }

    override fun convert(holder: BaseViewHolder, item: GiftBean) {
        holder.setText(R.id.chat_item_gift_name_tv, item.name)
        holder.setText(R.id.chat_item_gift_price_tv,
            if (giftType == GiftType.BACKPACK) "x" + item.num else context.getString(R.string.chat_gift_price, item.price))
        ImageLoader.loadImage(context, item.icon, holder.getView<ImageView>(R.id.chat_item_gift_icon_iv))
        holder.itemView.isSelected = GiftsPanel.selectedGift().value?.id == item.id
    }

    /** Writes the count left onto this page's copy of gift; returns it (0: none left). */
    fun updateGiftNum(gift: GiftBean, num: Int): Int {
        val index = data.indexOfFirst { it.id == gift.id }
        if (index < 0) return -1
        data[index].num = num
        notifyItemChanged(index)
        return num
    }

    fun removeSelectedGift() {
        val index = data.indexOfFirst { it.id == GiftsPanel.selectedGift().value?.id }
        if (index >= 0) removeAt(index)
    }
}
