package com.fenvanor.chat.session.emj.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.Emotion
import emotion.EmotionUtils
import image.ImageLoader

class EmotionRvAdapter(layoutRes: Int = R.layout.chat_item_msg_emj_layout) : BaseQuickAdapter<Emotion, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: Emotion) {
        val iv = holder.getView<ImageView>(R.id.chat_msg_emj_iv)
        val emojUrl = "file:///android_asset/${EmotionUtils.getAssetPath(item.text)}"
        ImageLoader.loadImage(context, emojUrl, iv)
    }
}
