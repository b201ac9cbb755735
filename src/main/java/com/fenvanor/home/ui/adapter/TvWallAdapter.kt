/*
 * Backs an endlessly scrolling wall of gift rows. With more than one item it reports Int.MAX_VALUE
 * positions and maps each one back onto its list by modulo around a midpoint. Callers start at
 * getInitialPosition so the wall can scroll both ways, and can use isEdgePosition to tell when it
 * nears either end. addUser keeps at most 100 entries by dropping the oldest before it inserts.
 */
package com.fenvanor.home.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvanor.home.R
import com.fenvanor.home.bean.TvWallUserBean

class TvWallAdapter : RecyclerView.Adapter<TvWallViewHolder>() {
    /**
     * The midpoint, Int.MAX_VALUE / 2 = 1073741823, always maps to list index 0.
     */
    private val mStartPosition = Int.MAX_VALUE / 2
    private val mMaxSize = 100  // 最大数据量限制
    private val mList = ArrayList<TvWallUserBean>()

    fun addUser(bean: TvWallUserBean, position : Int) {
        if (mList.size >= mMaxSize) {
            mList.removeAt(0)
            notifyItemRemoved(0)
            notifyItemRangeChanged(0, mList.size)
        }
        val mPosition: Int
        // An index outside 0..size appends the bean at the end instead.
        if (position in 0..mList.size) {
            mPosition = position
            mList.add(position, bean)
        }else{
            mPosition = mList.size
            mList.add(bean)
        }
        // 插入动画
        notifyItemInserted(mPosition)
        // 更新后续项位置
        notifyItemRangeChanged(mPosition, mList.size - mPosition)
    }

    // 对外提供初始位置的方法
    fun getInitialPosition(): Int {
        return if (canLoop()) {
            mStartPosition // 返回中间位置
        } else {
            0 // 不够长度时返回0
        }
    }

    // 偏移后的真实位置（若需要）
    fun getOffsetPosition(realPosition: Int): Int {
        return mStartPosition + mapPositionToReal(realPosition)
    }

    // 判断是否允许循环（数据量>1）
    fun canLoop(): Boolean {
        return mList.size > 1
    }

    // 判断是否接近边界（±mMaxSize 项范围内）
    fun isEdgePosition(position: Int): Boolean {
        if (!canLoop()) return false
        return position <= mMaxSize || position >= Int.MAX_VALUE - mMaxSize
    }

    fun getDataSize(): Int = mList.size

    override fun getItemCount(): Int {
        // With zero or one item the count is the plain list size, so there is no looping.
        return if (canLoop()) Int.MAX_VALUE else mList.size
    }

    /**
     * 位置映射方法
     */
    fun mapPositionToReal(position: Int): Int {
        // With 3 items and midpoint S: S+4 gives 4 % 3 = 1; S-1 gives offset 1, so 3 - 1 = 2; S-3
        // gives offset 0, so 0. Both directions therefore walk the same cycle 0, 1, 2.
        return when {
            position < mStartPosition -> {
                // 反向滑动位置映射
                val offset = (mStartPosition - position) % mList.size
                if (offset == 0) 0 else mList.size - offset
            }

            else -> {
                // 正向滑动位置映射
                (position - mStartPosition) % mList.size
            }
        }
    }

    override fun onBindViewHolder(holder: TvWallViewHolder, position: Int) {
        val realPosition = mapPositionToReal(position)
        val statusBean = mList[realPosition]
        holder.bind(statusBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TvWallViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_item_tv_wall_layout, parent, false)
        return TvWallViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<TvWallUserBean>) {
        mList.clear()
        if (list.isNotEmpty()) {
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }
}
