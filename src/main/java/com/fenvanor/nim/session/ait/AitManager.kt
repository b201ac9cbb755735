/*
 * Watches a group chat's input box for @-mentions. Typing "@" asks the input bar to open the
 * member picker; the member picked comes back through onActivityResult (extras "userId" and
 * "nickname", as the member page returns them) or insertAit, and "@nick " is inserted as a mention block. Deleting into a block
 * removes the whole block. aitTeamMember lists the accounts mentioned (pushed to them), blockList
 * the blocks still in the text; clearAit forgets both after a send.
 */
package com.fenvanor.nim.session.ait

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import ait.AitCallback
import ait.AitInsertListener

class AitManager(private val sessionId: String, private val robot: Boolean, private val callback: AitCallback?) : TextWatcher {

    /** One mention in the text: "@nick " for an account, starting at start. */
    class AitBlock(val account: String, val text: String, var start: Int)

    /** The group the member picker lists. */
    var aitGroupName: String? = null

    private var listener: AitInsertListener? = null
    private val blocks = ArrayList<AitBlock>()
    private var editing = false
    private var changeStart = 0
    private var changeBefore = 0
    private var changeCount = 0

    val aitTeamMember: List<String> get() = blocks.map { it.account }.distinct()

    val blockList: List<AitBlock> get() = ArrayList(blocks)

    fun setInputListener(listener: AitInsertListener?) { this.listener = listener }

    /** Puts "@nick " where the "@" was typed (or at the end), replacing that "@". */
    fun insertAit(account: String, nick: String) {
        val text = "@$nick "
        val atIndex = lastAtIndex
        val at = if (atIndex >= 0) atIndex + 1 else textLength
        for (b in blocks) if (b.start >= at) b.start += if (atIndex >= 0) text.length - 1 else text.length
        editing = true
        if (atIndex >= 0) listener?.insertText(text.substring(1), atIndex + 1, 0) else listener?.insertText(text, textLength, 0)
        editing = false
        blocks.add(AitBlock(account, text, if (atIndex >= 0) atIndex else textLength))
        lastAtIndex = -1
    }

    fun clearAit() { blocks.clear() }

    fun release() { blocks.clear(); listener = null }

    /** The member picker's answer: extras "userId" and "nickname". */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        val account = data.getStringExtra("userId") ?: return
        insertAit(account, data.getStringExtra("nickname") ?: account)
    }

    private var lastAtIndex = -1
    private var textLength = 0

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        changeStart = start; changeBefore = before; changeCount = count
    }

    override fun afterTextChanged(s: Editable?) {
        textLength = s?.length ?: 0
        if (!editing && s != null) {
            val delta = changeCount - changeBefore
            val end = changeStart + changeBefore
            var removed = 0
            if (changeBefore > 0 && changeCount == 0) {
                // a deletion inside a block removes the whole block
                val hit = blocks.firstOrNull { changeStart >= it.start && changeStart < it.start + it.text.length }
                if (hit != null) {
                    blocks.remove(hit)
                    val left = hit.text.length - changeBefore
                    if (left > 0 && hit.start <= s.length) {
                        editing = true
                        listener?.deleteText(hit.start, left)
                        removed = left
                        editing = false
                    }
                }
            }
            for (b in blocks) if (b.start >= end) b.start += delta - removed
            if (changeCount == 1 && changeStart < s.length && s[changeStart] == '@') {
                lastAtIndex = changeStart
                callback?.onAitClick()
            }
        }
        callback?.afterTextChanged(s)
    }
}
