/*
 * Input filter that keeps a text at most max characters long and tells the user when typing went
 * past it.
 */
package com.fenvanor.chat.session.help

import android.text.InputFilter
import android.text.Spanned
import com.fenvanor.base.application.BaseApplication
import com.fenvanor.chat.R
import toast.ToastUtils

class MaxLengthFilter(private val max: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val keep = max - (dest.length - (dend - dstart))
        if (keep >= end - start) return null
        ToastUtils.showText(BaseApplication.getInstance().getString(R.string.chat_input_too_long, max))
        return if (keep <= 0) "" else source.subSequence(start, start + keep)
    }
}
