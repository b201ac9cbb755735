/*
 * Holds the views of one wall row and fills them in bind with the sender's avatar on the left, the
 * receiver's on the right, the gift icon and the gift count. Each image goes through ImageLoader
 * with the shared error drawable, and the URL is null when the user, the receiver or the gift is
 * missing.
 */
package com.fenvanor.home.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvanor.home.R
import com.fenvanor.home.bean.TvWallUserBean
import com.fenvanor.ui.view.CircleImageView
import image.ImageLoader

class TvWallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    // 初始化 ViewHolder
    private val leftAvatar: CircleImageView = itemView.findViewById(R.id.home_tv_wall_left_iv)!!
    private val rightAvatar: CircleImageView = itemView.findViewById(R.id.home_tv_wall_right_iv)!!
    private val giftIcon: ImageView = itemView.findViewById(R.id.home_tv_wall_gifts_iv)!!
    private val countText: TextView = itemView.findViewById(R.id.home_item_tv_wall_count_tv)!!

    fun bind(tvWallBean: TvWallUserBean) {
        val context = itemView.context
        ImageLoader.loadWithError(context, tvWallBean.user?.avatar, leftAvatar, R.drawable.error)
        ImageLoader.loadWithError(context, tvWallBean.to?.avatar, rightAvatar, R.drawable.error)
        ImageLoader.loadWithError(context, tvWallBean.gift?.icon, giftIcon, R.drawable.error)
        // A count of 5 shows "x5"; a missing gift or count shows "x0".
        countText.text = "x" + (tvWallBean.gift?.count ?: 0)
    }
}
