/*
 * The gifts sent in a live room, floating above the chat: each one shows for three seconds.
 * While switched off (the side drawer is open) it stays hidden.
 */
package com.fenvanor.live.ui.module.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.fenvanor.gifts.bean.GiftData

class GiftsFloatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun addGift(gift: GiftData) {
        val item = View(context).apply {
            setBackgroundColor(0xFFE5B0FF.toInt())
            layoutParams = LayoutParams(SIZE, SIZE).apply { bottomMargin = SIZE / 4 }
        }
        addView(item)
        postDelayed({ removeView(item) }, 3000)
    }

    fun setShowEnabled(enabled: Boolean) {
        visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    private companion object {
        const val SIZE = 96
    }
}
