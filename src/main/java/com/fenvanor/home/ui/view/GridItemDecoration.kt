/*
 * Spaces grid cells by the spacing given, in pixels: outer row edges get a full spacing, edges
 * between neighbours get half from each side, and every cell gets a full spacing below it;
 * non-grid layouts keep the default offsets.
 */
package com.fenvanor.home.ui.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager){
            //每行几列
            val column = layoutManager.spanCount
            //间距的一半
            val density = spacing / 2
            //获取位置索引
            val spanIndex = parent.getChildAdapterPosition(view) % column

            if (spanIndex == 0){
                outRect.set(spacing,0,density,spacing)
            }else  if (spanIndex == column -1){
                //右侧
                outRect.set(density,0,spacing,spacing)
            }else{
                //中间
                outRect.set(density,0,density,spacing)
            }
        }else{
            super.getItemOffsets(outRect, view, parent, state)
        }
    }
}
