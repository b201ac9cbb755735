/*
 * Lets the @-mention watcher edit the input box: insert a mention at an index (replacing
 * deleteLen characters before it) or delete a whole mention.
 */
package ait

interface AitInsertListener {
    fun insertText(content: String?, index: Int, deleteLen: Int)
    fun deleteText(start: Int, length: Int)
}
