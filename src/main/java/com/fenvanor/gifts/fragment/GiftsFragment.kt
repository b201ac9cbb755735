/*
 * The gift list of a gift panel (/chat/gifts, gift_scenes): the backend's gifts in a grid with
 * icon, name and price; tapping one selects it (GiftsPanel.selectedGift) and Send gives it to the
 * panel's receiver. A refusal (not enough diamonds) is shown by the request layer.
 */
package com.fenvanor.gifts.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenvanor.chat.R
import com.fenvanor.common.base.AppFragment
import com.fenvanor.common.bean.GiftBean
import com.fenvanor.gifts.GiftsPanel
import image.ImageLoader
import toast.ToastUtils

@Route(path = "/chat/gifts")
class GiftsFragment : AppFragment() {

    private var panel: GiftsPanel? = null
    private val items = ArrayList<GiftBean>()
    private lateinit var adapter: GiftAdapter

    fun attachPanel(panel: GiftsPanel) { this.panel = panel }

    override fun getLayoutId(): Int = R.layout.chat_fragment_gifts

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.chat_gifts_rv) ?: return
        list.layoutManager = GridLayoutManager(requireContext(), 4)
        adapter = GiftAdapter()
        list.adapter = adapter
        findViewById<View>(R.id.chat_gifts_send_tv)?.setOnClickListener { send() }
    }

    override fun initData() {
        panel?.gifts()?.observe(viewLifecycleOwner) { gifts ->
            items.clear(); items.addAll(gifts); adapter.notifyDataSetChanged()
        }
    }

    private fun send() {
        val p = panel ?: return
        val gift = GiftsPanel.selectedGift().value
        if (gift == null) { ToastUtils.showRes(R.string.chat_gift_select_first); return }
        p.sendGift(gift, 1, null).observe(viewLifecycleOwner) { result ->
            if (result.mIsSuccess) ToastUtils.showRes(R.string.chat_gift_sent)
        }
    }

    private inner class GiftAdapter : RecyclerView.Adapter<GiftHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            GiftHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_item_gift, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: GiftHolder, position: Int) {
            val gift = items[position]
            holder.name.text = gift.name
            holder.price.text = gift.price.toString()
            ImageLoader.loadImage(holder.itemView.context, gift.icon, holder.icon)
            holder.itemView.isSelected = GiftsPanel.selectedGift().value?.id == gift.id
            holder.itemView.setOnClickListener { GiftsPanel.selectedGift().value = gift; notifyDataSetChanged() }
        }
    }

    private class GiftHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.chat_item_gift_icon_iv)!!
        val name: TextView = view.findViewById(R.id.chat_item_gift_name_tv)!!
        val price: TextView = view.findViewById(R.id.chat_item_gift_price_tv)!!
    }

    companion object {
        fun newInstance(scenes: Int): GiftsFragment =
            GiftsFragment().apply { arguments = Bundle().apply { putInt("gift_scenes", scenes) } }
    }
}
