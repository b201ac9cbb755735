/*
 * What a group chat's @-mention watcher asks of its input bar: "@" was typed (open the member
 * picker), and the text changed.
 */
package ait

import android.text.Editable

interface AitCallback {
    fun onAitClick()
    fun afterTextChanged(s: Editable?)
}
