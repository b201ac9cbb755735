/*
 * Shows a log screen built on a RecyclerView: initViews looks up the list view, and initDatas
 * builds an adapter whose rows are plain strings.
 */
package com.fenvanor.call

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvanor.chat.R
import com.fenvanor.common.base.AppActivity

class CallDebugActivity : AppActivity() {

    private var logList: RecyclerView? = null
    private var autoScroll = true


    override fun getLayoutId(): Int {
        return R.layout.chat_activity_call_debug
    }


    override fun initViews() {
        super.initViews()
        logList = findViewById(R.id.chat_call_debug_rv)
    }

    override fun initDatas() {
        super.initDatas()
        val callLogAdapter = CallLogAdapter()
        logList?.adapter = callLogAdapter

    }

    private inner class CallLogAdapter(layoutId: Int = R.layout.chat_call_log_layout) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutId) {
        /**
         * The root of the row layout must itself be a TextView, because the item view is cast to
         * one directly and each string is set as its text.
         */
        override fun convert(helper: BaseViewHolder, item: String) {
            (helper.itemView as TextView).text = item
        }
    }

}
