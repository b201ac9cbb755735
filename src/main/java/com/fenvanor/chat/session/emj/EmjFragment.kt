/*
 * Shows one page of emoji as a grid and inserts the tapped emoji at the cursor of a shared
 * EditText. The pager host must call setData before the fragment's views are built, because
 * initViews reads the list, column count, pool and target field that setData stored. Without a
 * list, the grid is left with no layout manager or adapter.
 */
package com.fenvanor.chat.session.emj

import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvanor.chat.R
import com.fenvanor.chat.bean.Emotion
import com.fenvanor.chat.databinding.ChatEmiLayoutBinding
import com.fenvanor.chat.session.emj.adapter.EmotionRvAdapter
import com.fenvanor.ui.base.BaseFragment
import emoji.EmojiSpanHelper

class EmjFragment : BaseFragment() {

    /**
     * Chooses whether a tap inserts the emotion's unicode form or its text form, which
     * EmojiSpanHelper then turns into a span.
     */
    private var useUnicode = false
    private var emotions: List<Emotion>? = null
    private var editText: EditText? = null
    private var spanCount = 0
    private var recycledPool: RecyclerView.RecycledViewPool? = null
    override fun getLayoutId() = R.layout.chat_emi_layout

    override fun initViews() {
        val viewBinding = ChatEmiLayoutBinding.bind(mRootView)
        // 使用同一个RecycledPool
        recycledPool?.let { viewBinding.chatEmjRv.setRecycledViewPool(it) }
        emotions?.let {
            val layoutManager = GridLayoutManager(requireContext(), spanCount)
            layoutManager.orientation = RecyclerView.VERTICAL
            viewBinding.chatEmjRv.layoutManager = layoutManager
            val adapter = EmotionRvAdapter()
            viewBinding.chatEmjRv.adapter = adapter
            adapter.setList(it)
            // 点击事件
            adapter.setOnItemClickListener { _, _, index ->
                editText?.let {
                    val emotion = adapter.data[index]
                    // The emoji is inserted at the selection start, so any selected text stays and
                    // the emoji goes in front of it.
                    val startIndex = it.selectionStart
                    val editable = it.editableText
                    val emj = if (useUnicode) emotion.unicodeEmj else emotion.text
                    editable.insert(startIndex, EmojiSpanHelper.parseEmoji(requireContext(), emj))
                }
            }
        }
    }

    override fun initEvents() {
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the EditText so the fragment no longer holds the input view once its own view is
        // gone.
        editText = null
    }

    fun setData(useUnicode: Boolean, list: List<Emotion>, editText: EditText,
                spanCount: Int, rvPools: RecyclerView.RecycledViewPool) {
        this.useUnicode = useUnicode
        this.emotions = list
        this.spanCount = spanCount
        this.editText = editText
        this.recycledPool = rvPools
    }
}
