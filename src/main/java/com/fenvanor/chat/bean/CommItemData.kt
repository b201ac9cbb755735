/*
 * One action row of a menu list: the action's type and the text shown.
 */
package com.fenvanor.chat.bean

class CommItemData(val type: Int, val text: String)
