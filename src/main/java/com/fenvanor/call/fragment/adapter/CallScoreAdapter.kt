/*
 * The rows of the call rating page, one kind per CallScoreData type: the tags to pick (a wrapping
 * list of CallScoreTagAdapter), the stars (CallStarsAdapter; tapping star n lights 1..n) and a
 * remark box. Picks and the remark are written back into the row objects, where submitScore
 * reads them.
 */
package com.fenvanor.call.fragment.adapter

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.common.bean.chat.bean.CallScoreData

/**
 * activity serves only as the Context for the inner lists' layout managers.
 */
class CallScoreAdapter(private val activity: Activity) :
    BaseMultiItemQuickAdapter<CallScoreData, BaseViewHolder>() {

    /**
     * Each itemType is tied to its row layout; only these three types get one.
     */
    init {
        addItemType(CallScoreData.LABEL_TYPE, R.layout.chat_item_call_score_label_row)
        addItemType(CallScoreData.SCORE_TYPE, R.layout.chat_item_call_score_stars_row)
        addItemType(CallScoreData.REMARK_TYPE, R.layout.chat_item_call_score_remark_row)
    }

    /**
     * Runs on every bind, so each bind builds a fresh inner adapter and click listener for the tag
     * and star rows.
     */
    override fun convert(holder: BaseViewHolder, item: CallScoreData) {
        when (item.itemType) {
            CallScoreData.LABEL_TYPE -> {
                val list = holder.getView<RecyclerView>(R.id.chat_call_score_label_rv)
                val tags = CallScoreTagAdapter()
                list.layoutManager = GridLayoutManager(activity, 3)
                list.adapter = tags
                // toMutableList copies the list but not its elements, so toggling isSelected below
                // changes the same label objects held in item.labelList.
                tags.setList(item.labelList?.toMutableList())
                tags.setOnItemClickListener { _, _, position ->
                    val label = tags.data[position]
                    label.isSelected = !label.isSelected
                    tags.notifyItemChanged(position)
                }
            }
            CallScoreData.SCORE_TYPE -> {
                val list = holder.getView<RecyclerView>(R.id.chat_call_score_stars_rv)
                val stars = CallStarsAdapter()
                list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                list.adapter = stars
                stars.setList(item.starsList?.toMutableList())
                stars.setOnItemClickListener { _, _, position ->
                    stars.data.forEachIndexed { index, star -> star.isSelected = index <= position }
                    // A whole-list refresh, since one tap can change every star.
                    stars.notifyDataSetChanged()
                }
            }
            CallScoreData.REMARK_TYPE -> {
                val input = holder.getView<EditText>(R.id.chat_call_score_remark_et)
                (input.tag as? TextWatcher)?.let { input.removeTextChangedListener(it) }
                input.setText(item.remark)
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        item.remark = s?.toString()
                    }
                }
                input.addTextChangedListener(watcher)
                // Kept in the tag so the next bind of this view can remove it.
                input.tag = watcher
            }
        }
    }
}
