/*
 * Lists live rooms as cards showing cover, host name, status badge and hot count. It also plays
 * one shared SVGA animation on each card's live_ing view while that card is attached. The
 * animation is not started in convert. It is driven by a child attach listener installed when the
 * adapter attaches to a RecyclerView. svgaEntity must be set before cards attach, or those cards
 * get no animation. Load-more comes from BaseLoadMoreModule.
 */
package com.fenvanor.live.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.live.R
import com.fenvanor.live.bean.LiveHouseBean
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import app.filelog.LogUtils
import image.ImageLoader
import util.StringUtils

open class LiveHouseAdapter(@field:LayoutRes private val layoutResId: Int = R.layout.live_item_house_list_layout) :
    BaseQuickAdapter<LiveHouseBean, BaseViewHolder>(layoutResId), LoadMoreModule {

    /**
     * One entity shared by all rows; each attached row wraps it in its own SVGADrawable. While it
     * is null, no animation is started.
     */
    var svgaEntity: SVGAVideoEntity? = null

    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter)
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        LogUtils.logDebug("onAttachedToRecyclerView is 注册")
        // Removes every child attach listener on this RecyclerView, including ones added
        // elsewhere, so reattaching the adapter does not stack duplicate listeners.
        recyclerView.clearOnChildAttachStateChangeListeners()
        //检测所有的child的viewHolder
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Yields a view only when live_ing exists and is an SVGAImageView; otherwise the
                // row is left alone.
                val mSVGAImageView = if (view.findViewById<View>(R.id.live_ing) is SVGAImageView) {
                    view.findViewById<SVGAImageView>(R.id.live_ing)
                } else {
                    null
                }
                // Read on every attach, so an entity assigned later applies to rows that attach
                // after that point.
                val svgaEntity = this@LiveHouseAdapter.svgaEntity ?: return
                if (mSVGAImageView != null) {
                    //设置离开窗口后不清空动画
                    mSVGAImageView.clearsAfterDetached = false
                    //播放动效
                    val drawable = SVGADrawable(svgaEntity)
                    mSVGAImageView.visibility = View.VISIBLE
                    mSVGAImageView.setImageDrawable(drawable)
                    mSVGAImageView.startAnimation()
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                val mSVGAImageView = if (view.findViewById<View>(R.id.live_ing) is SVGAImageView) {
                    view.findViewById<SVGAImageView>(R.id.live_ing)
                } else {
                    null
                }
                // Reads the current property. If the entity was cleared after the row attached, B
                // is not called on detach.
                if (mSVGAImageView != null && svgaEntity != null) {
                    mSVGAImageView.stopAnimation()
                }
            }
        })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun convert(
        holder: BaseViewHolder, item: LiveHouseBean
    ) {
        ImageLoader.loadImage(context, item.icon, holder.getView<ImageView>(R.id.featured_pic_iv), R.drawable.error)
        (holder.getView<TextView>(R.id.featured_name_tv) as TextView).text = item.userName
        // Type 0 hides the status badge. Type 1 shows the PK icon, and any other non-zero type
        // shows the link icon.
        holder.setGone(R.id.home_featured_item_status_iv, item.type == 0)
        holder.setImageResource(R.id.home_featured_item_status_iv,if ( item.type == 1) R.drawable.live_icon_pk2 else R.drawable.live_icon_link2)
        // A hot value of 0 hides the count. Values above 99999 are capped in text: 120000 shows
        // "99999+", while 500 shows "500".
        holder.setGone(R.id.home_featured_item_rate_tv, item.hot == 0)
        (holder.getView<TextView>(R.id.home_featured_item_rate_tv) as TextView).typeface = StringUtils.getTypeface(context, "fonts/din_medium.ttf")
        holder.setText(R.id.home_featured_item_rate_tv,if (item.hot > 99999) "99999+" else item.hot.toString())
    }

    /**
     * Has the same effect as assigning the property. Cards already attached are not refreshed;
     * only later attaches use the new entity.
     */
    fun assignSvgaEntity(entity: SVGAVideoEntity?) {
        this.svgaEntity = entity
    }
}
